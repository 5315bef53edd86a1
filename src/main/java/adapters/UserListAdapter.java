/*
 * Shows the saved accounts as RecyclerView cards, one item_user_list view per UserBean, and picks
 * each card's icon and label from the bean's type. A bean of type 2 is drawn as the add tile with
 * the add icon and the add_user string; any other type shows its any-name under the user icon.
 * Taps and long presses go to an optional OnItemListener set after construction, and setData swaps
 * the whole list and redraws every card.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.UserBean;

import java.util.ArrayList;

/**
 * The account cards of the user list: each saved source by its any-name, and the "add user" tile
 * (type 2).
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.Holder> {

    /**
     * Whatever onItemLongClick returns becomes the long-click listener's result, so returning true
     * consumes the press.
     */
    public interface OnItemListener {
        void onItemClick(int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Held by reference as given; getItemCount reads its size directly.
     */
    private ArrayList<UserBean> users;
    private OnItemListener listener;

    public UserListAdapter(ArrayList<UserBean> users) {
        this.users = users;
    }

    /**
     * Returns the adapter so the call can be chained right after the constructor.
     */
    public UserListAdapter setOnItemListener(OnItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void setData(ArrayList<UserBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserBean user = users.get(position);
        boolean addTile = user.getType() == 2;
        holder.icon.setImageResource(addTile ? R.drawable.ic_theme_add : R.drawable.ic_user_list);
        if (addTile) {
            holder.name.setText(R.string.add_user);
        } else {
            holder.name.setText(user.getAnyName());
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.userList_iv_icon);
            name = itemView.findViewById(R.id.userList_tv_name);
            itemView.setOnClickListener(v -> {
                // A card can be tapped while its holder is not bound to a position, for example
                // during removal; the check keeps NO_POSITION (-1) away from the listener.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getBindingAdapterPosition());
                }
            });
            // With no listener or no bound position this yields false, so the press is not
            // consumed.
            itemView.setOnLongClickListener(v -> listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION
                    && listener.onItemLongClick(v, getBindingAdapterPosition()));
        }
    }
}
