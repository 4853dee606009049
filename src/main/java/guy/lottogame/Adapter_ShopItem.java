/*
 * Binds ShopItem objects to item_shop rows and passes buy-button taps to one listener, with the
 * position and item tapped. The list can be replaced whole with updateList; each click reads the
 * item from whatever list is current.
 */
package guy.lottogame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the shop: the item's image, description, value and a button that reports the click.
 */
public class Adapter_ShopItem extends RecyclerView.Adapter<Adapter_ShopItem.ViewHolder> {

    private Activity activity;
    private ArrayList<ShopItem> items;
    private OnItemClickListener onItemClickListener;

    public Adapter_ShopItem(Activity activity, ArrayList<ShopItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the whole list and redraws every row; there are no per-item change notices.
     */
    public void updateList(ArrayList<ShopItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopItem item = items.get(position);
        // Drawable 0 means no image; the image is cleared so a recycled row does not keep the
        // previous item's picture.
        if (item.getDrawable() != 0) {
            holder.shopItem_IMG_image.setImageResource(item.getDrawable());
        } else {
            holder.shopItem_IMG_image.setImageDrawable(null);
        }
        holder.shopItem_LBL_description.setText(item.getDescription());
        holder.shopItem_LBL_value.setText(item.getValue());
        holder.shopItem_BTN_buy.setText(item.getButton());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick_Shift(View v, int position, ShopItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView shopItem_IMG_image;
        private TextView shopItem_LBL_description;
        private TextView shopItem_LBL_value;
        private Button shopItem_BTN_buy;

        ViewHolder(View itemView) {
            super(itemView);
            shopItem_IMG_image = itemView.findViewById(R.id.shopItem_IMG_image);
            shopItem_LBL_description = itemView.findViewById(R.id.shopItem_LBL_description);
            shopItem_LBL_value = itemView.findViewById(R.id.shopItem_LBL_value);
            shopItem_BTN_buy = itemView.findViewById(R.id.shopItem_BTN_buy);
            shopItem_BTN_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time, not bind time. It is NO_POSITION while
                    // the row is being removed or an update is pending, and the click is then
                    // ignored.
                    int position = getBindingAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick_Shift(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
