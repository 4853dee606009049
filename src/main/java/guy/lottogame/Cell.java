package guy.lottogame;

import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;

/**
 * One cell of the user's cards: card i, line j, cell k, its number (-1 for a blank cell) and its
 * views. signed and missed tell whether it was marked or let pass.
 */
public class Cell {

    public int i, j, k, num;
    public MaterialTextView textView;
    public ImageView imageView;
    public boolean signed, missed;

    public Cell(int i, int j, int k, int num, MaterialTextView textView, ImageView imageView) {
        this.i = i;
        this.j = j;
        this.k = k;
        this.num = num;
        this.textView = textView;
        this.imageView = imageView;
    }
}
