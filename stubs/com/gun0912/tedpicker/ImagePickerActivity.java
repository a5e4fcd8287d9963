// Stand-in for TedPicker's ImagePickerActivity (com.gun0912:tedpicker), which no registry here
// serves. The camera is a device, so this lists the images in the device's Pictures and DCIM
// folders (newest first) with tick boxes; the Uris passed in "image_uris" start ticked. "Done"
// returns RESULT_OK with the ticked file Uris as the parcelable ArrayList extra "image_uris",
// within the Config's selection min and limit; back returns RESULT_CANCELED.
package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagePickerActivity extends Activity {
    private static Config config;
    private final List<File> images = new ArrayList<>();
    private ListView list;

    public static void setConfig(Config c) {
        config = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File f : images) names.add(f.getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        TextView empty = new TextView(this);
        empty.setText("No images found");
        root.addView(empty);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("Done");
        root.addView(done);
        setContentView(root);

        ArrayList<Uri> given = getIntent().getParcelableArrayListExtra("image_uris");
        for (int i = 0; i < images.size(); i++) {
            if (given.contains(Uri.fromFile(images.get(i))) && chosen().size() < config.selectionLimit) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.isItemChecked(position) && chosen().size() > config.selectionLimit) {
                    list.setItemChecked(position, false);
                    Toast.makeText(ImagePickerActivity.this, "You can select up to " + config.selectionLimit + " images", Toast.LENGTH_SHORT).show();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = chosen();
                if (uris.size() < config.selectionMin) {
                    Toast.makeText(ImagePickerActivity.this, "Select at least " + config.selectionMin + " images", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", uris));
                finish();
            }
        });
    }

    private ArrayList<Uri> chosen() {
        ArrayList<Uri> uris = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) uris.add(Uri.fromFile(images.get(i)));
        }
        return uris;
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f);
            else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".bmp") || n.endsWith(".webp")) images.add(f);
        }
    }
}
