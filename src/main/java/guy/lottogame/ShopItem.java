/*
 * Describes one shop entry through chained setters. It holds a product ID, a purchased flag, how
 * the item is obtained (buyType) and what it grants (itemType), plus display text, a price, a
 * drawable resource and button text.
 */
package guy.lottogame;

public class ShopItem
{

    /**
     * Values for buyType: the item is obtained either by watching a video or by an in-app
     * purchase.
     */
    public static final int SHOP_BUY_TYPE_VIDEO = 1;
    public static final int SHOP_BUY_TYPE_PURCHASE = 2;


    /**
     * Values for itemType. The setters do not check that a value is one of these constants.
     */
    public static final int SHOP_ITEM_TYPE_MONEY = 1;
    public static final int SHOP_ITEM_TYPE_COINS = 2;
    public static final int SHOP_ITEM_TYPE_STAFF = 3;




    /**
     * Product ID passed to the billing lookup and purchase calls, given as a product ID argument.
     */
    private String product_id;
    private boolean purchased = false;

    private int buyType;


    private int itemType;
    private String description;  // left part of item
    private String value;       //   'price' in item center
    /**
     * Numeric price kept apart from value, which is the text shown in the centre of the item.
     */
    private double price;
    private int drawable;
    private String button;

    public String getProduct_id()
    {
        return product_id;
    }

    /**
     * Each setter returns this, so an item can be built in one chained expression such as new
     * ShopItem().setProduct_id(id).setBuyType(SHOP_BUY_TYPE_PURCHASE).
     */
    public ShopItem setProduct_id(String product_id)
    {
        this.product_id = product_id;
        return this;
    }

    public boolean isPurchased()
    {
        return purchased;
    }

    /**
     * Starts false, and no method in this class changes it; only this setter marks the item as
     * owned.
     */
    public ShopItem setPurchased(boolean purchased)
    {
        this.purchased = purchased;
        return this;
    }

    public String getDescription()
    {
        return description;
    }

    public ShopItem setDescription(String description)
    {
        this.description = description;
        return this;
    }

    public String getValue()
    {
        return value;
    }

    public ShopItem setValue(String value)
    {
        this.value = value;
        return this;
    }

    public double getPrice()
    {
        return price;
    }

    public ShopItem setPrice(double price)
    {
        this.price = price;
        return this;
    }

    public int getDrawable()
    {
        return drawable;
    }

    /**
     * Expects an Android drawable resource ID; the field stays 0 if this is never called.
     */
    public ShopItem setDrawable(int drawable)
    {
        this.drawable = drawable;
        return this;
    }

    public String getButton()
    {
        return button;
    }

    public ShopItem setButton(String button)
    {
        this.button = button;
        return this;
    }

    public int getItemType()
    {
        return itemType;
    }

    public ShopItem setItemType(int itemType)
    {
        this.itemType = itemType;
        return this;
    }

    public int getBuyType()
    {
        return buyType;
    }

    public ShopItem setBuyType(int buyType)
    {
        this.buyType = buyType;
        return this;
    }
}
