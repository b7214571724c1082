/*
 * Names the string resource whose address WebScreen loads for this screen.
 */
package tk.ralralor.ralralor;

/**
 * Shows the college's student card top-up page.
 */
public class CardTopUp extends WebScreen {

    @Override
    protected int page() {
        return R.string.cardTopUpPage;
    }
}
