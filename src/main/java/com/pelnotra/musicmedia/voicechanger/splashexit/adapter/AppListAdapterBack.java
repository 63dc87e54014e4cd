/*
 * Binds a list of AppList entries to RecyclerView rows inflated from ad_item_app. Each row gets
 * the entry's name, an icon that Picasso loads from the entry's icon address, and a click listener
 * that opens the entry's store page through a market: URI. The adapter holds the caller's list by
 * reference and reads its size on every getItemCount call, so that list decides what is shown.
 * AppListAdapterExitHorizontal reuses all of this unchanged.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.musicmedia.voicechanger.R;
import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The exit screen's grid of apps: each shows its icon and name, and a tap opens its store page.
 */
public class AppListAdapterBack extends RecyclerView.Adapter<AppListAdapterBack.ViewHolder> {
    private final Context context;
    private final ArrayList<AppList> appList;

    public AppListAdapterBack(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row to its
        // parent.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is final so the click listener created below captures the one bound at this
        // position, not a later one.
        final AppList app = appList.get(position);
        holder.name.setText(app.app_name);
        Picasso.with(context).load(app.app_icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + app.package_name);
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // When no app handles market: links, startActivity throws
                    // ActivityNotFoundException and the user gets this toast instead of a crash.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
