// Stand-in for the support library's big-text notification style: the builder hands it on to the framework's BigTextStyle.
package android.support.v4.app;

public class ac {
	CharSequence bigText;

	/** The text shown when the notification is expanded. */
	public ac a(CharSequence text) {
		bigText = text;
		return this;
	}
}
