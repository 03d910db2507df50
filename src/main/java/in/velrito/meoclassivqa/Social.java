/*
 * Plain data for one list entry read from the JSON asset; its public fields are set and changed
 * directly by the screen and list code.
 */
package in.velrito.meoclassivqa;

import android.graphics.drawable.Drawable;

public class Social {
    public int image;
    public String name;
    public String details;

    public boolean expanded = false;
    public boolean parent = false;
    public boolean swiped = false;
    public String category;
    public Drawable imageDrw;

    public Social(){}

    public Social(int image, String name) {
        this.image = image;
        this.name = name;
    }
}
