// Stand-in for the SpinnerDialog library's OnSpinerItemClick: callback that receives the
// item the user picked in a SpinnerDialog and its index in the list given to the dialog.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
