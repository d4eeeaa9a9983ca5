package android.content;

/**
 * Stands in for the host framework class of this name: an action and the component it names.
 */
public class Intent {
    public static final String ACTION_MAIN = "android.intent.action.MAIN";

    private final String mAction;
    private ComponentName mComponent;

    public Intent(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public ComponentName getComponent() {
        return mComponent;
    }

    public Intent setComponent(ComponentName component) {
        mComponent = component;
        return this;
    }
}
