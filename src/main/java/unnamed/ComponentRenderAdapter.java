package unnamed;

import java.awt.Component;

/**
 * <p>
 * Used to adapt a {@link ComponentStyle} to a {@link ComponentAction} interface.
 */
public class ComponentRenderAdapter implements ComponentAction {
    private ComponentStyle renderer;

    /**
     * Creates a new <code>ComponentRenderAdapter</code> instance.
     * Takes a {@link ComponentStyle} renderer as a parameter.
     *
     * @param renderer a <code>ComponentStyle</code> to render the attached
     * component
     */
    public ComponentRenderAdapter(ComponentStyle renderer) {
        // The renderer is kept for the adapter's lifetime, and getRenderer returns this same
        // instance.
        this.renderer = renderer;
    }

    /**
     * Implementation of the {@link ComponentAction} interface.
     * Causes the stored renderer to perform its rendering on the
     * component.
     *
     * @param c a <code>Component</code> to render
     */
    @Override
    public void track(Component c) {
        try {
            // A ComponentException from the renderer is swallowed, so the component is simply left
            // unrendered.
            renderer.applyTo(c);
        }
        catch(ComponentException _ex) {}
    }

    /**
     * Returns the stored {@link ComponentStyle} renderer.
     *
     * @return a <code>ComponentStyle</code> value
     */
    public ComponentStyle getRenderer() {
        return renderer;
    }
}
