/*
 * Gives WebScreen the string resource with this screen's address.
 */
package tk.ralralor.ralralor;

/**
 * Shows the college's student portal page.
 */
public class MyCIT extends WebScreen {

    @Override
    protected int page() {
        return R.string.myCitPage;
    }
}
