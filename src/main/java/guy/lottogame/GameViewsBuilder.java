/*
 * Static helpers that build the game screen's views in code from a lotto card array indexed as
 * [card][row][column], then hand the created views back through callback interfaces instead of
 * return values. buildPlayersDetails fills existing player rows. buildGameProgress draws one
 * progress strip per player with one segment per card row. buildCard draws the clickable number
 * grids and reports every number text, check image and card view so the caller can mark hits
 * later. The two animate methods only move or fade views that already exist, and the class keeps
 * no state apart from one shared interpolator.
 */
package guy.lottogame;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textview.MaterialTextView;

import guy.lottogame.Interface.CallBack_CardBuilder;
import guy.lottogame.Interface.CallBack_NumberClicked;
import guy.lottogame.Interface.CallBack_ProgressBuilder;
import guy.lottogame.Utils.MyTimeUtils;
import guy.lottogame.Utils.MyUtils;
import guy.lottogame.Utils.MyViewUtils;

import java.util.ArrayList;

public class GameViewsBuilder {


    /**
     * Shared by every animateCards call so a new interpolator is not allocated for each card.
     */
    private static final LinearOutSlowInInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

    /**
     * Entry 0 of players is skipped and player i+1 goes into slot i, so with 4 players and 2 image
     * views the limit is min(2, 3) = 2 and players 1 and 2 are shown; tvs_names and tvs_countries
     * must have at least that many entries. A null or one-player list changes nothing.
     */
    public static void buildPlayersDetails(Activity_Game activity, ArrayList<User> players, ImageView[] ivs, MaterialTextView[] tvs_names, MaterialTextView[] tvs_countries) {
        if (players != null && players.size() > 1)
            for (int i = 0, limit = Math.min(ivs.length, players.size() - 1); i < limit; i++) {
                // The flag drawable is looked up by a name built from the country, so a country
                // must have a matching "flag_" resource.
                int resID = MyViewUtils.getImage(activity, "flag_" + players.get(i + 1).getCountry());
                Glide.with(activity).load(resID).apply(RequestOptions.circleCropTransform()).into(ivs[i]);
                tvs_names[i].setText(players.get(i + 1).getName());
                tvs_countries[i].setText(players.get(i + 1).getCountry());
            }
    }


    public static void buildGameProgress(Activity activity, LinearLayout llBox1, LinearLayout llBox2, int playersNum, int[][][] lottoCard, CallBack_ProgressBuilder callBack_progressBuilder) {


        final int marginBTN = 4;
        final int CARDS_GAP = MyUtils.dpToPx(activity, marginBTN);
        final int RADIUS = 9;
        final int THICK_BORDER = MyUtils.dpToPx(activity, 1);
        final int SMALL_BORDER = MyUtils.dpToPx(activity, 1);
        final int MARGIN_ANCHOR = MyUtils.dpToPx(activity, 6);

        // Each player gets one slot per (card, row) pair, for example 3 cards of 3 rows give 9
        // segments; lottoCard must hold at least one card, since its first card is read for the
        // row count.
        View[][] viewsToReturn = new View[playersNum][lottoCard.length * lottoCard[0].length];
        // construct each card
        for (int i = 0; i < playersNum; i++) {
            CardView cardView = new CardView(activity);
            LinearLayout.LayoutParams params;
            // The first player's card fills llBox1 on its own, while every other player gets zero
            // width with weight 1, so they split llBox2 equally with 6dp on each side.
            if (i == 0) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cardView.setLayoutParams(params);
            } else {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(MARGIN_ANCHOR, 0, MARGIN_ANCHOR, 0);
                params.weight = 1;
                cardView.setLayoutParams(params);
            }
            cardView.setRadius(RADIUS);
            cardView.setMaxCardElevation(15);
            cardView.setCardElevation(9);


            LinearLayout linearLayoutMain = new LinearLayout(activity);
            LinearLayout.LayoutParams linearLayoutParamsMain = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutMain.setBackgroundColor(activity.getResources().getColor(R.color.skv_progress_background));


            // locate all the line
            for (int j = 0; j < lottoCard.length; j++) {
                for (int k = 0; k < lottoCard[0].length; k++) {

                    // locate the line
                    LinearLayout linearLayoutLine = new LinearLayout(activity, null, R.style.Divider_Horizontal);
                    // The base width is small and weight 1 spreads the spare width equally over
                    // the segments, while the borders have no weight and keep a fixed width.
                    LinearLayout.LayoutParams linearLayoutParamsLine = new LinearLayout.LayoutParams(THICK_BORDER, ViewGroup.LayoutParams.MATCH_PARENT);
                    linearLayoutParamsLine.weight = 1;
                    linearLayoutLine.setOrientation(LinearLayout.VERTICAL);
                    linearLayoutLine.setBackgroundColor(activity.getResources().getColor(R.color.skv_progress_incomplete));
                    linearLayoutMain.addView(linearLayoutLine, linearLayoutParamsLine);

                    // add the line view to the array
                    viewsToReturn[i][k + j * lottoCard[0].length] = linearLayoutLine;


                    // A small border follows each row except a card's last, and a thick border
                    // separates cards, so 2 cards of 3 rows give seg, small, seg, small, seg,
                    // thick, seg, small, seg, small, seg, with nothing after the final segment.
                    if (k < lottoCard[0].length - 1) {
                        // small border inside each group
                        LinearLayout linearLayoutSmallBorder = new LinearLayout(activity, null, R.style.Divider_Horizontal);
                        LinearLayout.LayoutParams linearLayoutParamsSmallBorder = new LinearLayout.LayoutParams(SMALL_BORDER, ViewGroup.LayoutParams.MATCH_PARENT);
                        linearLayoutSmallBorder.setOrientation(LinearLayout.VERTICAL);
                        linearLayoutSmallBorder.setBackgroundColor(activity.getResources().getColor(R.color.skv_progress_small_border));
                        linearLayoutMain.addView(linearLayoutSmallBorder, linearLayoutParamsSmallBorder);
                    } else if (j < lottoCard.length - 1) {
                        // thick border betwen each group
                        LinearLayout linearLayoutBorder = new LinearLayout(activity, null, R.style.Divider_Horizontal);
                        LinearLayout.LayoutParams linearLayoutParamsBorder = new LinearLayout.LayoutParams(THICK_BORDER, ViewGroup.LayoutParams.MATCH_PARENT);
                        linearLayoutBorder.setOrientation(LinearLayout.VERTICAL);
                        linearLayoutBorder.setBackgroundColor(activity.getResources().getColor(R.color.skv_progress_thick_border));
                        linearLayoutMain.addView(linearLayoutBorder, linearLayoutParamsBorder);
                    }


                }
            }

            cardView.addView(linearLayoutMain, linearLayoutParamsMain);
            if (i == 0)
                llBox1.addView(cardView);
            else
                llBox2.addView(cardView);

        }
        // The callback is optional here, so passing null still adds the strips to the layout.
        if (callBack_progressBuilder != null)
            callBack_progressBuilder.progressViewReturned(viewsToReturn);
    }

    public static void buildCard(Activity activity, LinearLayout llBox, int cardTheme, int[][][] lottoCard, CallBack_CardBuilder callBack_cardBuilder, CallBack_NumberClicked callBack_numberClicked) {

        // The sizes come from the first card and its first row, so every card is assumed to have
        // the same rows and columns.
        MaterialTextView[][][] numberPickers = new MaterialTextView[lottoCard.length][lottoCard[0].length][lottoCard[0][0].length];
        ImageView[][][] imagePickers = new ImageView[lottoCard.length][lottoCard[0].length][lottoCard[0][0].length];
        View[] viewsToReturn = new View[lottoCard.length];


        // constant sizes
        final int RADIUS = 17;
        final int LINE_PADDING = 2;
        final int CARDS_GAP = MyUtils.dpToPx(activity, 6);
        final int IMAGE_PADDING = MyUtils.dpToPx(activity, 2);
        final int MARGIN_BTN = MyUtils.dpToPx(activity, 6);
        final int MARGIN_ANCHOR = MyUtils.dpToPx(activity, 16);


        // construct each card
        for (int i = 0; i < lottoCard.length; i++) {


            CardView cardView = new CardView(activity);
            // Zero height with weight 1 makes the cards share llBox's height equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // 3dp doubled gives 6dp above and below each card.
            int verticalGap = MyUtils.dpToPx(activity, 3) * 2;
            params.setMargins(MARGIN_ANCHOR, verticalGap, MARGIN_ANCHOR, verticalGap);
            params.weight = 1;
            cardView.setLayoutParams(params);
            cardView.setRadius(RADIUS);
            cardView.setMaxCardElevation(15);
            cardView.setCardElevation(9);


            // Add the background image
            ImageView backGrounImageView = new ImageView(activity);
            RelativeLayout.LayoutParams backGrounImageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The background image is loaded from the app's assets, using the file name stored for
            // the chosen theme.
            Glide.with(activity).load(Uri.parse("file:///android_asset/images/" + User.THEMES[cardTheme][User.THEME_CARD])).into(backGrounImageView);
            backGrounImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cardView.addView(backGrounImageView, backGrounImageViewParams);


            // Rows are stacked vertically inside the card, each row taking an equal share of the
            // height through weight 1.
            LinearLayout linearLayoutMain = new LinearLayout(activity, null, R.style.Divider_Horizontal);
            LinearLayout.LayoutParams linearLayoutParamsMain = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutMain.setOrientation(LinearLayout.VERTICAL);
            for (int j = 0; j < lottoCard[0].length; j++) {

                LinearLayout linearLayoutLine = new LinearLayout(activity, null, R.style.Divider_Vertical);
                LinearLayout.LayoutParams linearLayoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                linearLayoutLine.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutParamsLine.setMargins(LINE_PADDING, LINE_PADDING, LINE_PADDING, LINE_PADDING);
                linearLayoutParamsLine.weight = 1;
                for (int k = 0; k < lottoCard[0][0].length; k++) {

                    RelativeLayout relativeLayout = new RelativeLayout(activity);
                    LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    relativeParams.weight = 1;


                    // The image view
                    ImageView imageViewPicker = new ImageView(activity);
                    final RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParamsImage.setMargins(IMAGE_PADDING, IMAGE_PADDING, IMAGE_PADDING, IMAGE_PADDING);
                    imageViewPicker.setImageResource(R.drawable.ic_success_v_full_1);
                    imageViewPicker.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The check image starts hidden and is added after the text, so once the
                    // caller shows it through imagePickers it is drawn over the number.
                    imageViewPicker.setVisibility(View.INVISIBLE);


                    // the text view
                    MaterialTextView materialTextView = new MaterialTextView(activity);
                    final String text = "" + lottoCard[i][j][k];


                    materialTextView.setMaxLines(1);
                    materialTextView.setAutoSizeTextTypeWithDefaults(MaterialTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    // The tag carries position and value, for example "0##2##4##35" for card 0,
                    // row 2, column 4 holding 35.
                    materialTextView.setTag(i + "##" + j + "##" + k + "##" + lottoCard[i][j][k]);
                    // -1 shows an empty cell, and a single digit is padded with two spaces on each
                    // side ("7" becomes "  7  "), while "42" is shown as is.
                    materialTextView.setText(text.equals("-1") ? "" : text.length() < 2 ? "  " + text + "  " : text);
                    final int finalI = i;
                    final int finalJ = j;
                    final int finalK = k;
                    // The whole cell reacts to taps. The value is read from lottoCard when the tap
                    // happens, so a later change to the array is reported, and
                    // callBack_numberClicked must be non-null by then.
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack_numberClicked.numberClickedOnCard(finalI, finalJ, finalK, lottoCard[finalI][finalJ][finalK]);
                        }
                    });
                    RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    materialTextView.setTextColor(activity.getResources().getColor(R.color.skv_black));
                    materialTextView.setTextColor(Color.parseColor(User.THEMES[cardTheme][User.THEME_TEXT_COLOR]));
                    materialTextView.setGravity(Gravity.CENTER);
                    layoutParamsText.setMargins(MARGIN_BTN, MARGIN_BTN, MARGIN_BTN, MARGIN_BTN);
                    layoutParamsText.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(materialTextView, layoutParamsText);
                    relativeLayout.addView(imageViewPicker, layoutParamsImage);
                    linearLayoutLine.addView(relativeLayout, relativeParams);


                    // add a vertical divider line
                    if (k < lottoCard[0][0].length - 1) {
                        View viewDivider = new View(activity);
                        // 1dp is converted with the screen density and truncated, so a density of
                        // 2.75 gives a 2px line.
                        int dividerHeight = (int) (1 * activity.getResources().getDisplayMetrics().density);
                        viewDivider.setLayoutParams(new RelativeLayout.LayoutParams(dividerHeight, ViewGroup.LayoutParams.MATCH_PARENT));
                        viewDivider.setBackgroundColor(Color.parseColor(User.THEMES[cardTheme][User.THEME_TEXT_COLOR]));
                        viewDivider.setAlpha(0.3f);
                        linearLayoutLine.addView(viewDivider);
                    }


                    // keep the pickers for the callback
                    numberPickers[i][j][k] = materialTextView;
                    imagePickers[i][j][k] = imageViewPicker;
                }
                linearLayoutMain.addView(linearLayoutLine, linearLayoutParamsLine);


                // add a horizontal divider line
                if (j < lottoCard[0].length - 1) {
                    View viewDivider = new View(activity);
                    int dividerHeight = (int) (1 * activity.getResources().getDisplayMetrics().density);
                    viewDivider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                    viewDivider.setBackgroundColor(Color.parseColor(User.THEMES[cardTheme][User.THEME_TEXT_COLOR]));
                    viewDivider.setAlpha(0.3f);
                    linearLayoutMain.addView(viewDivider);
                }


            }
            cardView.addView(linearLayoutMain, linearLayoutParamsMain);
            llBox.addView(cardView);
            viewsToReturn[i] = cardView;
        }

        // Called without a null check, so callBack_cardBuilder must be non-null.
        callBack_cardBuilder.cardsReturned(numberPickers, imagePickers, viewsToReturn);

    }

    /**
     * Each card jumps 3000px to the left and slides back to its layout position over 2000ms,
     * slowing down at the end; the alpha and scale targets only change anything if the caller
     * changed those values beforehand.
     */
    public static void animateCards(View[] cards) {
        for (int i = 0; i < cards.length; i++) {
            cards[i].setX(-3000);
            cards[i].animate().translationX(0).alpha(1).scaleX(1).scaleY(1).setDuration(2000).setInterpolator(linearOutSlowIn);
        }
    }

    public static void animateLottoUnits(View v, int showPeriodMs) {


        // The unit starts invisible, shrunk to 40% and turned half a circle, then the animation
        // below brings it back to normal.
        v.setAlpha(0);
        v.setScaleX(0.4f);
        v.setScaleY(0.4f);
        v.setRotation(180);


        // Duration is showPeriodMs * 0.9 / 6, truncated to int. For example, 6000 gives 900ms.
        v.animate().alpha(1).scaleX(1).scaleY(1).rotation(0)
                .setDuration((int) (showPeriodMs * 1.0 * 0.9 * (1.0 / 6)))
                .setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start and end times are logged so the real duration can be compared with
                // showPeriodMs.
                Log.d("ptttAnimationB", "A=  " + MyTimeUtils.getTimeWithMillis(System.currentTimeMillis()));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("ptttAnimationB", "B=  " + MyTimeUtils.getTimeWithMillis(System.currentTimeMillis()));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


}
