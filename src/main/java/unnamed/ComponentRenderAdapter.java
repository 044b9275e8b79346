package unnamed;

import java.awt.Component;

/**
 * <p>
 * Used to adapt a {@link ComponentRenderer} to a {@link ComponentTracker} interface.
 */
public class ComponentRenderAdapter implements ComponentTracker {
    private ComponentRenderer renderer;

    /**
     * Creates a new <code>ComponentRenderAdapter</code> instance.
     * Takes a {@link ComponentRenderer} renderer as a parameter.
     *
     * @param renderer a <code>ComponentRenderer</code> to render the attached
     * component
     */
    public ComponentRenderAdapter(ComponentRenderer renderer) {
        // The renderer is kept for the adapter's lifetime, and getRenderer returns this same
        // instance.
        this.renderer = renderer;
    }

    /**
     * Implementation of the {@link ComponentTracker} interface.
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
     * Returns the stored {@link ComponentRenderer} renderer.
     *
     * @return a <code>ComponentRenderer</code> value
     */
    public ComponentRenderer getRenderer() {
        return renderer;
    }
}
