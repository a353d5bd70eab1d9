/*
 * Handles the confirming button of a delete dialog for the downloads list. Each selected position
 * that holds a File is deleted from storage and removed from the adapter's elements. Selection is
 * then cleared, the Downloads screen's menu, title and select-all icon are reset, and its files
 * are reloaded. A toast reports the count, or asks for a selection when none exists.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.allanix.instantdo.Downloads;

import java.io.File;
import java.util.ArrayList;

public class DeleteClickListener implements DialogInterface.OnClickListener
{
    public final DownloadsAdapter host;
    
    public DeleteClickListener(final DownloadsAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final Context context;
        final String message;
        if (this.host.selectedPositions != null && !this.host.selectedPositions.isEmpty()) {
            // Files are collected first and removed from elements only after the loop, so a
            // removal cannot shift the indices of positions still to be read.
            final ArrayList<File> list = new ArrayList<File>();
            for (final int position : this.host.selectedPositions) {
                try {
                    if (this.host.elements.get(position) instanceof File) {
                        final File file = (File)this.host.elements.get(position);
                        list.add(file);
                        file.delete();
                    }
                }
                catch (NullPointerException ex) {
                    // entries that can't be read are skipped
                }
            }
            for (final File file : list) {
                this.host.elements.remove(file);
            }
            // Counts the collected File entries; if selected positions 0 and 2 both hold files,
            // the toast reads 2 files deleted.
            final int size = list.size();
            this.host.selectionMode = 0;
            this.host.selectedPositions.clear();
            ((Downloads)this.host.host).deleteMenuItem.setVisible(false);
            ((Downloads)this.host.host).actionBar.setTitle("Downloads");
            ((Downloads)this.host.host).updateSelectAllIcon(false);
            ((Downloads)this.host.host).loadFiles();
            context = this.host.context.getApplicationContext();
            message = size + " files deleted";
        }
        else {
            context = this.host.context.getApplicationContext();
            message = "Please select files first";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
