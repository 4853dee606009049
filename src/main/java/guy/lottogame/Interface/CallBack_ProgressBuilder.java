/*
 * Hands back a two-dimensional array of progress views once built.
 */
package guy.lottogame.Interface;

import android.view.View;

public interface CallBack_ProgressBuilder
{
    void progressViewReturned(View[][] progressViews);
}
