package holders;

/**
 * Holds the state that a TouchExplorationListener acts on.
 */
public class TouchDelegateHolder {
    public Object state;
}
