// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.storm;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Stand-in for the host engine's view of a document; the engine itself is not part of this
 * library. A view holds the renderer of its document and its child frames, and tells its
 * listeners "contentRendering" "finished" when its content finishes rendering after the view was
 * made.
 */
public class Viewport {
    private String                      id;
    private Pilot                       pilot;
    private Vector                      children = new Vector();
    private PropertyChangeSupport       listeners = new PropertyChangeSupport(this);

    public Viewport(String id, Pilot pilot) {
        this.id                         = id;
        this.pilot                      = pilot;
        pilot.viewport                  = this;
    }

    public void addChild(Viewport child) {
        children.add(child);
    }

    /**
     * Adds this view first, then each child's views, depth first.
     */
    public void getViewAndAllChildren(Vector views) {
        views.add(this);
        for (int i = 0; i < children.size(); i++)
            ((Viewport)children.elementAt(i)).getViewAndAllChildren(views);
    }

    public Pilot getPilot() {
        return pilot;
    }

    public String getId() {
        return id;
    }

    /**
     * The stand-in keeps no view tree that a zoom would rebuild.
     */
    public void setZoom(int zoom) {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    /**
     * Called by the renderer, on the event dispatch thread, when its content has finished
     * rendering.
     */
    public void contentRenderingFinished() {
        listeners.firePropertyChange("contentRendering", null, "finished");
    }
}
