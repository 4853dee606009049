/*
 * Holds three in-memory flags for the rate and more-apps prompts. All of them start false, and
 * this class does not persist them.
 */
package guy.lottogame;

public class Preferences
{
    private boolean rateClicked = false;
    private boolean userRated = false;
    private boolean moreAppsClicked = false;

    public boolean isRateClicked()
    {
        return rateClicked;
    }

    public void setRateClicked(boolean rateClicked)
    {
        this.rateClicked = rateClicked;
    }

    public boolean isUserRated()
    {
        return userRated;
    }

    public void setUserRated(boolean userRated)
    {
        this.userRated = userRated;
    }

    public boolean isMoreAppsClicked()
    {
        return moreAppsClicked;
    }

    public void setMoreAppsClicked(boolean moreAppsClicked)
    {
        this.moreAppsClicked = moreAppsClicked;
    }
}
