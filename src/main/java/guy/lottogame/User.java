package guy.lottogame;

import android.util.Log;

public class User
{

    /**
     * STATIC STUFF
     */
    public static int MAX_RANK = 40;
    /**
     * Rank thresholds. Entry 0 stays 0 and entry i is 400 + 100*i*(i+1)/2.
     */
    public static int[] SCORE_RANKS = new int[MAX_RANK];


    public static int THEME_LEVEL, THEME_BACK, THEME_CARD, THEME_TEXT_COLOR;
    public static String[][] THEMES;

    static
    {
        // Worked numbers: i=1 gives 500, i=2 gives 700, i=3 gives 1000, and i=39 gives 78400.
        int x = 400;
        int y = 0;
        for (int i = 1; i < SCORE_RANKS.length; i++)
        {
            y += 100;
            x += y;
            SCORE_RANKS[i] = x;

            Log.d("ptttr", i + " = " + x);

        }

        //print ranks
        for (int i = 0; i < SCORE_RANKS.length; i++)
        {
            Log.d("ptttr", i + ". " + SCORE_RANKS[i]);
        }

        // Only logs sample lookups; the results are discarded.
        checkRank(0);
        checkRank(100);
        checkRank(499);
        checkRank(500);
        checkRank(501);
        checkRank(800);

        checkRank(1000);
        checkRank(10000);
        checkRank(20000);
        checkRank(30000);
        checkRank(40000);
        checkRank(50000);

    }


    /**
     * do mirror search on rank table. return matching rank.
     * NOTE: from searching to last rank, it means the last rank is for everything beyond that
     *
     * @param score the score currently searching for rank.
     * @return rank (1 = beginner, MAX RANK = last rank)
     */
    private static int checkRank(int score)
    {
        // The comparison is strict, so a score equal to a threshold stays in the lower rank: 500
        // gives 1 and 501 gives 2. A score of 0 or below reaches the fallback and gets 1.
        for (int i = SCORE_RANKS.length - 1; i >= 0; i--)
        {
            if (score > SCORE_RANKS[i])
            {
                int result = i + 1;
                Log.d("ptttr", score + " = " + result);
                return result;
            }
        }
        Log.d("ptttr", "ERroR");
        return 1;
    }


    /**
     * The result is truncated toward zero. x must be positive: a zero x gives negative infinity
     * before the cast.
     */
    static int log(int x, int base)
    {
        return (int) (Math.log(x) / Math.log(base));
    }

    static int log(int x, double base)
    {
        return (int) (Math.log(x) / Math.log(base));
    }


    static
    {

        // Column indices into each THEMES row. The level column holds a rank as a string.
        THEME_LEVEL = 0;
        THEME_BACK = 1;
        THEME_CARD = 2;
        THEME_TEXT_COLOR = 3;
        /**
         *
         * LEVEL: *Rank of score
         * 1. background image name,
         * 2. card image name
         * 3. texts Color
         */
        THEMES = new String[][]{
                {"0", "back_1.jpg", "card_1.jpg", "#000000"},
                {"3", "back_2.jpg", "card_2.jpg", "#FFFFFF"},
                {"4", "back_3.jpg", "card_3.jpg", "#FFFFFF"},
                {"5", "back_4.jpg", "card_4.jpg", "#FFFFFF"},
                {"7", "back_5.jpg", "card_5.jpg", "#FFFFFF"},
                {"9", "back_6.jpg", "card_6.jpg", "#000000"},
                {"12", "back_7.jpg", "card_7.jpg", "#000000"},
                {"15", "back_8.jpg", "card_8.jpg", "#000000"},
                {"20", "back_9.jpg", "card_9.jpg", "#000000"},
                {"25", "back_10.jpg", "card_10.jpg", "#000000"},
        };

    }


    private String name = "Guest1";
    private String country = "na";

    private int score = 0;            //score in current game
    private long money = 500;         //user money in balance
    private long coins = 10;           // user coins in balance
    private long totalScore = 0;      //user total score that been achieved.
    private boolean isMaster = false; //is user MASTER level

    private int imagesIndex = 0;


    public User()
    {
    }

    /**
     * Copies only name, money, country, score and isMaster. coins, totalScore and imagesIndex keep
     * their defaults.
     */
    public User(User user)
    {
        this.name = user.name;
        this.money = user.money;
        this.country = user.country;
        this.score = user.score;
        this.isMaster = user.isMaster;
    }


    /**
     * return rank matching the total score
     *
     * @return rank (1 = beginner, MAX RANK = last rank)
     */
    public int getRank()
    {
        // Same lookup as checkRank, applied to totalScore. Returns 1 to MAX_RANK, and anything
        // above 78400 is rank 40.
        for (int i = SCORE_RANKS.length - 1; i >= 0; i--)
        {
            if (totalScore > SCORE_RANKS[i])
            {
                int result = i + 1;
                Log.d("ptttr", totalScore + " = " + result);
                return result;
            }
        }
        Log.d("ptttr", "ERroR");
        return 1;
    }


    /**
     * Fraction of the way through the current rank's band. Example: totalScore 600 is rank 2, the
     * band is 500 to 700, and the result is 100/200 = 0.5. The top rank, MAX_RANK, has no next
     * threshold and is full: 1.
     */
    public double getRankPercent()
    {
        if (getRank() == MAX_RANK)
        {
            return 1;
        }
        int range = SCORE_RANKS[getRank()] - SCORE_RANKS[getRank() - 1];
        double reached = totalScore - SCORE_RANKS[getRank() - 1];
        Log.d("ptttRank", "totalScore= " + totalScore);
        Log.d("ptttRank", "rank= " + getRank());
        Log.d("ptttRank", "range= " + range);
        Log.d("ptttRank", "d= " + reached);


        double result = reached / range;
        Log.d("ptttRank", "result= " + result);
        return result;
    }


    /**
     * return the total saved score
     */
    public long getTotalScore()
    {
        return totalScore;
    }

    public void addTotalScore(long score)
    {
        this.totalScore += score;
    }

    public void setTotalScore(long point)
    {
        this.totalScore = point;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void addToScore(int pointsToAdd)
    {
        score += pointsToAdd;
        Log.d("pttt", "Score= " + score + "  +" + pointsToAdd);
    }


    /**
     * coins
     */

    public long getCoins()
    {
        return this.coins;
    }

    public void setCoins(long coins)
    {
        this.coins = coins;
    }

    public void addCoins(long coinsToAdd)
    {
        this.coins += coinsToAdd;
    }


    /**
     * name
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * money
     */
    public long getMoney()
    {
        return money;
    }

    public void addMoney(long moneyToAdd)
    {
        // Logs the before and after balance, then applies the change. A negative amount subtracts.
        Log.d("ptttMoney", "addMoney: " + moneyToAdd + "    ( " + money + " -> " + (money + moneyToAdd) + " )");
        this.money += moneyToAdd;
    }

    public void setMoney(long money)
    {
        this.money = money;
    }

    /**
     * country
     */
    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Is master
     */
    public boolean isMaster()
    {
        return isMaster;
    }

    public void setMaster(boolean master)
    {
        isMaster = master;
    }

    /**
     * imagesIndex
     */
    public int getImagesIndex()
    {
        return imagesIndex;
    }

    /**
     * Returns this for chaining.
     */
    public User setImagesIndex(int value)
    {
        this.imagesIndex = value;
        return this;
    }
}
