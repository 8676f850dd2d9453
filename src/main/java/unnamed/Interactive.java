package unnamed;

/**
 * An element that can take focus and receives commands from a Renderer.
 */
public abstract interface Interactive
{

    public abstract void onCommand(Renderer renderer, int command);

    public abstract void onFocusGained();

    public abstract void onFocusLost();

    public abstract Widget getTarget();

    public abstract void onUpdate();

    public abstract int getKind();

    public abstract String getTooltip();
}
