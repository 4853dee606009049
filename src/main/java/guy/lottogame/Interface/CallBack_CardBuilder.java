/*
 * Defines the hook a card builder uses to hand back each card's text views, image views and root
 * views once they are created.
 */
package guy.lottogame.Interface;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;

public interface CallBack_CardBuilder
{
    void cardsReturned(MaterialTextView[][][] cardTextViews, ImageView[][][] cardImageViews, View[] cardViews);
}
