/*
 * Shows the records stored under Utils.service_type as a vertical list of cards. Each card has a
 * title, an icon and a cover. Tapping a card opens Act_6_read_blog, and tapping its info view
 * opens a Bottom_tips sheet with the record's details. load_list reads the node once, refills the
 * record list and the aligned key list, and installs a new adapter; it runs on view creation and
 * on each swipe-to-refresh. add_categories writes seed records keyed by their array index.
 */
package com.selnetra.litestore.Frags;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selnetra.litestore.Act_6_read_blog;
import com.selnetra.litestore.Bottom_tips;
import com.selnetra.litestore.DataModels.Service_model;
import com.selnetra.litestore.R;
import com.selnetra.litestore.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Frag_service extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Records and keys are kept index-aligned, so the adapter can turn a position into the
     * record's database key.
     */
    private List<Service_model> home_list_tips = new ArrayList<>();
    private List<String> home_list_keys = new ArrayList<>();

    private RecyclerView feat_rec;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView.Adapter adapt_list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.hm_a_first, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeLayout = view.findViewById(R.id.swipe_out2);
        swipeLayout.setOnRefreshListener(this);
        feat_rec = view.findViewById(R.id.hm_rec_2);
        load_list();
    }


    private void load_list() {
        // The single-value read fires its callback once, after load_list has returned.
        FirebaseDatabase.getInstance().getReference(Utils.service_type).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Clearing both lists before the loop keeps a refresh from duplicating
                        // entries and keeps the records and keys at matching indices.
                        home_list_tips.clear();
                        home_list_keys.clear();
                        for (DataSnapshot snapshot_i : snapshot.getChildren()) {
                            Service_model service = snapshot_i.getValue(Service_model.class);
                            home_list_tips.add(service);
                            home_list_keys.add(snapshot_i.getKey());
                        }
                        // Replacing the adapter on each load resets its lastPosition, so the
                        // fade-in runs again for every row after a refresh.
                        adapt_list = new Frag_service.time_Adapter(getContext(), home_list_tips);
                        feat_rec.setAdapter(adapt_list);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
        // The default LinearLayoutManager orientation is vertical, one card per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        feat_rec.setLayoutManager(layoutManager);
        // adapt_list is still null on the first call, because the callback sets it later, so the
        // list stays empty until data arrives.
        feat_rec.setAdapter(adapt_list);
    }


    @Override
    public void onRefresh() {
        load_list();
        // The spinner stops as soon as the read has started, not when it completes.
        swipeLayout.setRefreshing(false);
    }


    /**
     * i must be between 0 and 10 to index the 11 names; any other value throws
     * ArrayIndexOutOfBoundsException before anything is written. The child key is
     * String.valueOf(i), so repeating an index overwrites that record. For example, i = 2 writes
     * "School & Colleges" under child "2".
     */
    public void add_categories(int i) {

        String [] name = {"CSC", "Online Form", "School & Colleges", "Photo Editing", "Wedding Card design", "Business Card Design", "Recharge/Payments", "Android Apps", "Home plan and design", "Room and Transportation", "Electrical"};

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(Utils.service_type);

        // The two null arguments leave those fields without a stored value, because Firebase does
        // not keep nulls.
        Service_model service = new Service_model(name[i], "ic", null, "cvr", null,0);

        databaseReference.child(String.valueOf(i)).setValue(service);
    }


    public class time_Adapter extends RecyclerView.Adapter<time_Adapter.TextItemViewHolder> {

        private Context context;
        private List<Service_model> services;
        /**
         * Tracks the highest position that has faded in; -1 lets row 0 animate.
         */
        private int lastPosition = -1;

        time_Adapter(Context context, List<Service_model> services) {
            this.context = context;
            this.services = services;
        }


        @Override
        public Frag_service.time_Adapter.TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_card, parent, false);
            return new Frag_service.time_Adapter.TextItemViewHolder(v);
        }


        @Override
        public void onBindViewHolder(Frag_service.time_Adapter.TextItemViewHolder holder, int position) {

            final Service_model service = services.get(position);

            setAnimation(holder.itemView, position);
            // The title goes straight into the TextView, while Glide loads the icon and cover URLs
            // into their ImageViews asynchronously.
            holder.s_title.setText(service.getS_title());
            Glide.with(context).load(service.getS_ic()).into(holder.ser_ic);
            Glide.with(context).load(service.getS_cover()).into(holder.cover_ic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is read from the fragment's key list at this row's position, and
                    // Utils.service_type is added as the path in openReadPage.
                    openReadPage(service.getS_ic(), service.getS_title(), service.getS_web(), service.getS_cover(), home_list_keys.get(position));
                }
            });
            // The info view has its own click target. It opens the details sheet instead of the
            // read page, using the record captured when the row was bound.
            holder.ex_info.setOnClickListener(v -> show_details(service.getS_title(), service.getS_info(),
                    service.getS_cover(), service.getS_ic(), service.getS_web()));
        }

        @Override
        public int getItemCount() {
            return services.size();
        }


        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                // The 600 ms duration overrides the platform fade_in resource's own duration.
                animation.setDuration(600);
                viewToAnimate.startAnimation(animation);
                // For example, once rows 0 to 8 have been bound, scrolling back to row 4 skips the
                // animation, because 4 is not greater than 8.
                lastPosition = position;
            }
        }




        private void show_details(String title, String summary, String cover, String icon, String link) {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the info view is tapped.
            Bottom_tips bottom_sheet = Bottom_tips.getInstance(requireContext());
            bottom_sheet.setTvTitle(title);
            bottom_sheet.setTvSubTitle(summary);
            bottom_sheet.setIvCover(cover);
            bottom_sheet.setIvAvatar(icon);
            bottom_sheet.setLink(link);
            // A touch outside the sheet dismisses it.
            bottom_sheet.setCanceledOnTouchOutside(true);
            bottom_sheet.show();
        }

        class TextItemViewHolder extends RecyclerView.ViewHolder {

            ImageView ser_ic, cover_ic;
            TextView service_done, ex_info, s_title;

            TextItemViewHolder(View itemView) {
                super(itemView);

                ser_ic = itemView.findViewById(R.id.cat_cover_id);
                cover_ic = itemView.findViewById(R.id.image_cover_id);
                service_done = itemView.findViewById(R.id.num_id);
                ex_info = itemView.findViewById(R.id.ex_info_id);
                s_title = itemView.findViewById(R.id.ser_tle);
            }
        }


        @Override
        public long getItemId(int position) {
            // The position is returned as the id, so ids follow indices rather than records.
            return position;
        }
    }



    /**
     * Each channel ranges from 0 to 255 and the alpha is fixed at 65 of 255. For example, the
     * channels (10, 200, 90) give a faint green.
     */
    public int getColor() {
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        return Color.argb(65, red, green, blue);
    }

    /**
     * Opens Act_6_read_blog with four string extras and the record's path (b_loc + b_bode). Records
     * written by add_categories store no s_web, so "sum_h" arrives null for them.
     */
    public void openReadPage(String link, String title, String sum_h, String crs, String key) {

        // Five values from the record are passed as extras. b_loc carries Utils.service_type so
        // that the receiver gets the same node path that load_list read.
        Intent intent = new Intent(getContext(), Act_6_read_blog.class);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        intent.putExtra("sum_h", sum_h);
        intent.putExtra("crs", crs);
        intent.putExtra("b_loc", Utils.service_type);
        intent.putExtra("b_bode", key);
        startActivity(intent);

    }

}
