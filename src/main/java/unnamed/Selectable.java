/*
 * Focusable widget contract: receives renderer events and focus changes, reports its target, kind
 * and label, and ticks.
 */
package unnamed;

public interface Selectable
{
    public abstract void onEvent(Renderer renderer, int event);

    public abstract void focusGained();

    public abstract void focusLost();

    public abstract Widget getTarget();

    public abstract void tick();

    public abstract int getKind();

    public abstract String getLabel();
}
