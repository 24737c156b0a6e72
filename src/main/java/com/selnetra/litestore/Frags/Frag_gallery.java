/*
 * Shows the records stored under Utils.gal_list as a two-column staggered grid of cover images,
 * and opens Act_6_read_blog for a tapped card. load_list reads that node once and refills two
 * parallel lists: the records and their database keys. It then installs a new time_Adapter over
 * the record list. This runs when the view is created and again on every swipe-to-refresh.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selnetra.litestore.Act_6_read_blog;
import com.selnetra.litestore.DataModels.Service_model;
import com.selnetra.litestore.R;
import com.selnetra.litestore.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Frag_gallery extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * home_list_tips and home_list_keys stay aligned, so index i in each belongs to the same
     * database child. onBindViewHolder relies on this when it looks up a key by adapter position.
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
        // A single-value listener fires once and is then removed. Its callback runs after
        // load_list has already returned.
        FirebaseDatabase.getInstance().getReference(Utils.gal_list).
                addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Both lists are cleared together before refilling, so a refresh does not append
                // duplicates and the two lists stay index-aligned.
                home_list_tips.clear();
                home_list_keys.clear();
                for (DataSnapshot snapshot_i : snapshot.getChildren()) {
                    Service_model service = snapshot_i.getValue(Service_model.class);
                    home_list_tips.add(service);
                    home_list_keys.add(snapshot_i.getKey());
                }
                // A new adapter is created on every load, which resets lastPosition to -1, so
                // after a refresh every card fades in again.
                adapt_list = new Frag_gallery.time_Adapter(getContext(), home_list_tips);
                feat_rec.setAdapter(adapt_list);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        // Two columns, scrolling vertically; cards of different heights pack into whichever column
        // is shorter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        feat_rec.setLayoutManager(layoutManager);
        // At this point the callback has not run yet. On the first load adapt_list is still null,
        // so the grid starts empty until onDataChange sets the real adapter. On a refresh, the old
        // adapter is reattached until the new one arrives.
        feat_rec.setAdapter(adapt_list);
    }


    @Override
    public void onRefresh() {
        load_list();
        // The spinner is stopped immediately rather than when data arrives, because load_list only
        // starts the read.
        swipeLayout.setRefreshing(false);
    }


    /**
     * The adapter keeps the fragment's list reference itself, so it sees the same entries that
     * load_list fills.
     */
    public class time_Adapter extends RecyclerView.Adapter<Frag_gallery.time_Adapter.TextItemViewHolder> {

        private Context context;
        private List<Service_model> services;
        /**
         * Highest position animated so far. It starts at -1 so that position 0 counts as new.
         */
        private int lastPosition = -1;

        time_Adapter(Context context, List<Service_model> services) {
            this.context = context;
            this.services = services;
        }


        @Override
        public Frag_gallery.time_Adapter.TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_card, parent, false);
            return new Frag_gallery.time_Adapter.TextItemViewHolder(v);
        }


        @Override
        public void onBindViewHolder(Frag_gallery.time_Adapter.TextItemViewHolder holder, int position) {

            final Service_model service = services.get(position);

            setAnimation(holder.itemView, position);
            Glide.with(context).load(service.getS_cover()).into(holder.cover_ic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record's s_ic is passed as link, s_web as sum_h and s_cover as crs. The
                    // key comes from the fragment's key list at the same position.
                    openReadPage(service.getS_ic(), service.getS_title(), service.getS_web(), service.getS_cover(), home_list_keys.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return services.size();
        }


        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                // The 600 ms duration replaces the one defined in the platform fade_in resource.
                animation.setDuration(600);
                viewToAnimate.startAnimation(animation);
                // For example, a first scroll binds positions 0 to 6 and each one fades in.
                // Scrolling back to position 3 does not animate, because 3 is not greater than 6.
                lastPosition = position;
            }
        }


        class TextItemViewHolder extends RecyclerView.ViewHolder {

            ImageView cover_ic;

            TextItemViewHolder(View itemView) {
                super(itemView);

                cover_ic = itemView.findViewById(R.id.image_cover_id);
            }
        }


        @Override
        public long getItemId(int position) {
            // The position serves as the item id, so an entry's id changes whenever its index
            // does.
            return position;
        }
    }



    /**
     * Each channel is drawn from 0 to 255, because nextInt's bound is exclusive. The alpha is
     * fixed at 65 of 255, so, for example, (120, 30, 200) gives a mostly transparent purple.
     */
    public int getColor() {
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        return Color.argb(65, red, green, blue);
    }

    /**
     * Opens Act_6_read_blog with four string extras and the record's path (b_loc + b_bode). Any of
     * the four may be null when the record lacks that field.
     */
    public void openReadPage(String link, String title, String sum_h, String crs, String key) {

        Intent intent = new Intent(getContext(), Act_6_read_blog.class);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        intent.putExtra("sum_h", sum_h);
        intent.putExtra("crs", crs);
        // Utils.gal_list is passed as b_loc so that the receiving activity gets the same node path
        // that load_list read.
        intent.putExtra("b_loc", Utils.gal_list);
        intent.putExtra("b_bode", key);
        startActivity(intent);

    }


}
