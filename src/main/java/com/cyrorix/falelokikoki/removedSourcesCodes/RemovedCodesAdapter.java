/*
 * Shows each removed code title as a row with a switch and reports switch changes to an
 * OnCodeAdded callback. The titles list is kept as given. onBindViewHolder fills each recycled row
 * from that list and from checkedCodes. The switch listener updates checkedCodes before calling
 * the callback, so checkedCodes tracks the titles the user has switched on.
 */
package com.cyrorix.falelokikoki.removedSourcesCodes;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.objects.CodeObject;

import java.util.ArrayList;
import java.util.List;

public class RemovedCodesAdapter extends RecyclerView.Adapter<RemovedCodesAdapter.RemovedCodeViewHolder> {
    /**
     * May be null; each listener call checks it before use.
     */
    OnCodeAdded callback;
    List<String> removedCodes;
    private Context context;

    private ConstraintLayout rootLayout;

    private CodeObject codeObject;

    /**
     * Overwritten on every bind, so it only ever holds the title of the row bound last.
     */
    private String removedCodeTitle = "";

    /**
     * Titles switched on, so a recycled row shows the switch of the title it now holds.
     */
    private List<String> checkedCodes = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;

    private static final String TAG = RemovedCodesAdapter.class.toString();

    public RemovedCodesAdapter(Context context, OnCodeAdded callback,
                               LinearLayoutManager linearLayoutManager, ConstraintLayout rootLayout,
                               List<String> removedCodes) {
        this.context = context;
        this.callback = callback;

        this.linearLayoutManager = linearLayoutManager;
        this.rootLayout = rootLayout;
        this.removedCodes = removedCodes;

    }

    @Override
    public RemovedCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.removed_code_card_view, parent, false);

        return new RemovedCodeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RemovedCodeViewHolder holder, int position) {
        // Reads the title at the bound position; getItemCount keeps this position within the
        // list's size.
        removedCodeTitle = removedCodes.get(position);
        holder.codeTitle.setText(removedCodes.get(position));
        // The old row's listener is taken off first, so restoring this row's switch reports nothing.
        holder.enableRemovedCodeSwitch.setOnCheckedChangeListener(null);
        holder.enableRemovedCodeSwitch.setChecked(checkedCodes.contains(removedCodeTitle));
        holder.enableRemovedCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Looks up the title by getAdapterPosition at click time rather than the bound
                    // position, so it matches the row's current place in the list.
                    checkedCodes.add(removedCodes.get(holder.getAdapterPosition()));
                    if (callback != null) {
                        callback.onCodeSelected(removedCodes.get(holder.getAdapterPosition()));
                    }
                } else {
                    // If the same title appears twice, each switch-on adds a copy and each
                    // switch-off removes one copy.
                    checkedCodes.remove(removedCodes.get(holder.getAdapterPosition()));
                    if (callback != null) {
                        callback.onCodeDeselected(removedCodes.get(holder.getAdapterPosition()));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the list passed to the constructor.
        return removedCodes.size();
    }

    /**
     * Binds the title view and the switch from the row layout through ButterKnife when the holder
     * is built.
     */
    public static class RemovedCodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView codeTitle;

        @BindView(R.id.enableRemovedCodeSwitch)
        SwitchCompat enableRemovedCodeSwitch;

        public RemovedCodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
