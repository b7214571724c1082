/*
 * Supplies WebScreen with the string resource holding this screen's address.
 */
package tk.ralralor.ralralor;

/**
 * Shows the bus arrival times for the campus.
 */
public class Bus extends WebScreen {

    @Override
    protected int page() {
        return R.string.busPage;
    }
}
