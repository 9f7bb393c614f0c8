/*
 * Shows company names in a RecyclerView, each row with a name and an icon, and supports substring
 * search. The name list lives in a static field, so every adapter instance shares it; the
 * constructor points it at the caller's list, which the fragment keeps filling. filter copies the
 * names into a per-adapter backup and rebuilds the shared list from that backup. The row whose
 * name equals the blank label gets its own icon and black text and is kept last after a search.
 * Clicks go to an optional ItemClickListener with the row position.
 */
package com.welvazo.generalremotelib.frags.company;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.R;
import chat.rocket.android.util.views.VarelaTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder>{
    /**
     * Static: shared by every adapter instance and cleared from the fragment through the class
     * name.
     */
    static List<String> companyNames;
    private String blankLabel;
    /**
     * Per adapter, so filters always run against the list this adapter was given.
     */
    private List<String> companyBackup;
    private final Context context;
    private ItemClickListener itemClickListener = null;
    private int[] iconResIds;

    CompanyAdapter(Context context, List<String> companyNames) {
        this.companyNames = companyNames;
        this.context = context;
        blankLabel = context.getResources().getString(R.string.blank_company);
        initIconRes();
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        bindItem(holder, position);
    }
    public CompanyViewHolder inflateHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_item,parent,false);
        CompanyViewHolder vh = new CompanyViewHolder(v);
        return vh;
    }
    public void bindItem(final CompanyViewHolder holder, int position){
        holder.layout.setBackground(ContextCompat.getDrawable(context,R.drawable.ripple));
        // The name is stored as the view tag, which the fragment's click handler reads to learn
        // the chosen company.
        holder.itemView.setTag(companyNames.get(position));
        String label = companyNames.get(position);
        holder.nameView.setText(label);
        if(label.equals(blankLabel)){
            bindBlankItem(holder);
        }else{
            int icon = getIconRes(position);
            System.out.println("got the res: "+icon);
            holder.iconView.setImageResource(icon);
        }
    }

    private int getIconRes(int position) {
        // Positions 0 to 21 map to the icon at the same index; from 22 on, nextInt(21) picks an
        // index 0 to 20, so row 30 gets a random icon that can change each time it is bound.
        if(position>=iconResIds.length){
            Random r = new Random();
            int index = r.nextInt(iconResIds.length-1);
            return iconResIds[index];
        }else{
            return iconResIds[position];
        }
    }

    private void bindBlankItem(CompanyViewHolder holder) {
        holder.iconView.setImageResource(R.drawable.blank_company);
        holder.nameView.setTextColor(Color.BLACK);
        holder.nameView.setText(context.getResources().getString(R.string.blank_company));
    }

    @Override
    public int getItemCount() {
        return companyNames.size();
    }

    void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Holds the row's views and forwards clicks to the adapter's listener, doing nothing while no
     * listener is set.
     */
    class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout layout;
        private final ImageView iconView;
        VarelaTextView nameView;

        CompanyViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.papa_layout);
            iconView = (ImageView) itemView.findViewById(R.id.company_list_item_img);
            nameView = (VarelaTextView) itemView.findViewById(R.id.company_list_item_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener!=null)itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
    void filter(String searchText){
        // The backup is taken only on the first call and reused on every later call.
        if(hasNoBackup())
            backupItems();
        // Clearing empties the list object the adapter was built with, which is also the caller's
        // list until an empty search replaces it with a fresh copy.
        companyNames.clear();
        if(searchText.isEmpty()){
            companyNames =new ArrayList<>(companyBackup);
        }else{
            searchText = searchText.toLowerCase();
            for(String s:companyBackup){
                // Matching is a case-insensitive substring test; the blank label is skipped here
                // and appended after the loop, so a search of "ac" over Acme, Beta and the blank
                // label leaves Acme followed by the blank label.
                if(s.toLowerCase().contains(searchText) && !s.equals(blankLabel)){
                    companyNames.add(s);
                }
            }
            companyNames.add(blankLabel);
        }
        notifyDataSetChanged();
    }

    private void backupItems() {
        companyBackup = new ArrayList<>();
        for(String s: companyNames){
            companyBackup.add(s);
        }
    }

    private boolean hasNoBackup() {
        return companyBackup == null;
    }
    private void initIconRes(){
        iconResIds = new int[]{
                R.drawable.company_select_icon_1,
                R.drawable.company_select_icon_2,
                R.drawable.company_select_icon_3,
                R.drawable.company_select_icon_4,
                R.drawable.company_select_icon_5,
                R.drawable.company_select_icon_6,
                R.drawable.company_select_icon_7,
                R.drawable.company_select_icon_8,
                R.drawable.company_select_icon_9,
                R.drawable.company_select_icon_10,
                R.drawable.company_select_icon_11,
                R.drawable.company_select_icon_12,
                R.drawable.company_select_icon_13,
                R.drawable.company_select_icon_14,
                R.drawable.company_select_icon_15,
                R.drawable.company_select_icon_16,
                R.drawable.company_select_icon_17,
                R.drawable.company_select_icon_18,
                R.drawable.company_select_icon_19,
                R.drawable.company_select_icon_20,
                R.drawable.company_select_icon_21,
                R.drawable.company_select_icon_22
        };
    }
}
