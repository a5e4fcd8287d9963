/*
 * Binds a list of TeamSpaceMenuItem into RecyclerView rows and routes every interaction, by row
 * position, back through one DownloadTemplate listener, which decides what download, add or open
 * means. onDataChange swaps both the list and the context used for the count labels; replacing the
 * list any other way leaves the rows stale. Listeners are re-attached on every bind, so a recycled
 * row always reports the position it now shows.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.po.teamspace.R;
import com.po.teamspace.models.team_space_menu_list.TeamSpaceMenuItem;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

import java.util.List;

/**
 * Forms of the chosen OBS node. Each row shows name, description and the Active/My/Total object
 * counts, a download button (its icon tells whether the template is stored offline) and, when the
 * user may create objects, an add button. A tap on the row (Total included) or on the Active or My
 * count opens the object list; the type passed on becomes the listing's itemListViewType.
 */
public class TeamSpaceMenuAdapter extends RecyclerView.Adapter<TeamSpaceMenuAdapter.MyViewHolder> {
    /**
     * List types: all objects (row tap), the user's own (My), the open ones (Active).
     */
    private static final int ALL = 1;
    private static final int MY = 2;
    private static final int ACTIVE = 3;
    /**
     * Used only to read the label prefixes at bind time; rows are inflated with the parent's
     * context instead.
     */
    private Context mContext;
    private List<TeamSpaceMenuItem> mData;
    DownloadTemplate mListener;

    public TeamSpaceMenuAdapter(Context context, List<TeamSpaceMenuItem> data, DownloadTemplate listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;
    }

    /**
     * The context is replaced along with the data because the count labels read their prefixes
     * from mContext at each bind.
     */
    public void onDataChange(List<TeamSpaceMenuItem> data, Context context) {
        this.mData = data;
        this.mContext = context;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teamspace_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TeamSpaceMenuItem item = mData.get(position);
        holder.Name.setText(item.getMenuName());
        holder.Description.setText(String.valueOf(item.getfDsc()));
        // Each count label is the resource prefix, a space, then the count; for example, a prefix
        // of "Active" with a count of 3 shows "Active 3".
        holder.Active.setText(mContext.getString(R.string.menu_active) + " " + item.getActiveObjCount());
        holder.My.setText(mContext.getString(R.string.menu_my) + " " + item.getMyObjCount());
        holder.Total.setText(mContext.getString(R.string.menu_total) + " " + item.getTotalObjCount());
        // Platform drawables are used: the done icon when the item is marked downloaded, the plain
        // download icon otherwise.
        holder.Download.setImageResource(item.isDownload() ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);
        // GONE rather than INVISIBLE, so a row without create rights gives the add button no
        // space.
        holder.Add.setVisibility(item.getObjectCreator() ? View.VISIBLE : View.GONE);
        holder.Download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at this bind, so the listener must resolve it
                // against the same list the adapter shows.
                mListener.onDownloadTemplateclick(position);
            }
        });
        holder.Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnAddNewObject(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goToNextScreen(position, ALL);
            }
        });
        holder.My.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goToNextScreen(position, MY);
            }
        });
        holder.Active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goToNextScreen(position, ACTIVE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface DownloadTemplate {
        void onDownloadTemplateclick(int position);

        void OnAddNewObject(int position);

        void goToNextScreen(int position, int type);
    }

    /**
     * Looks up the seven views once per inflated row, so binding only sets text, icons and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CalibriTextviewLightBold Name;
        CalibriTextviewLight Description, Active, My, Total;
        ImageView Download, Add;

        public MyViewHolder(View itemView) {
            super(itemView);
            Name = (CalibriTextviewLightBold) itemView.findViewById(R.id.menuname);
            Description = (CalibriTextviewLight) itemView.findViewById(R.id.menudesc);
            Active = (CalibriTextviewLight) itemView.findViewById(R.id.activecount);
            My = (CalibriTextviewLight) itemView.findViewById(R.id.mycount);
            Total = (CalibriTextviewLight) itemView.findViewById(R.id.totalcount);
            Download = (ImageView) itemView.findViewById(R.id.menudownload);
            Add = (ImageView) itemView.findViewById(R.id.menuadd);
        }
    }
}
