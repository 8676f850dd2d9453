package unnamed;

/**
 * An element that can take focus and receives commands from a Painter.
 */
public abstract interface Interactive
{

    public abstract void onCommand(Painter painter, int i);

    public abstract void onFocusGained();

    public abstract void onFocusLost();

    public abstract Element getOwner();

    public abstract void onUpdate();

    public abstract int getKind();

    public abstract String getTooltip();
}
