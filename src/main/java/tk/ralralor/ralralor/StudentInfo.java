/*
 * Points WebScreen at the string resource holding this page's address.
 */
package tk.ralralor.ralralor;

/**
 * Shows the college's student information page.
 */
public class StudentInfo extends WebScreen {

    @Override
    protected int page() {
        return R.string.studentInfoPage;
    }
}
