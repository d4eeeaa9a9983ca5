package android.net;

/**
 * Stands in for the host framework class of this name: a content address, equal by its text.
 */
public class Uri {
    private final String mText;

    private Uri(String text) {
        mText = text;
    }

    public static Uri parse(String uriString) {
        return new Uri(uriString);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uri && ((Uri) o).mText.equals(mText);
    }

    @Override
    public int hashCode() {
        return mText.hashCode();
    }

    @Override
    public String toString() {
        return mText;
    }
}
