/*
 * Adapts a list of contacts for a ListView with two row kinds: header rows, whose positions come
 * in a separate index list, and contact rows showing a photo, the first number and a selection
 * checkbox. Checking boxes keeps a running count that switches the title and secure-contacts
 * control of ContactsActivity through its static fields. As a scroll listener it hands the first
 * visible position to a PinnedHeaderListViewC. Its IPinnedHeader methods decide whether the
 * floating header is hidden, shown or pushed up, and which letter it shows. The section helpers
 * and the pinned-header calls share the mCurrentSectionPosition field.
 */
package com.dm.apps.hidephonenumber.listviewfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.activity.ContactsActivity;
import com.dm.apps.hidephonenumber.classes.Contact;
import com.dm.apps.hidephonenumber.classes.ContactPhone;
import com.dm.apps.hidephonenumber.listviewfilter.ui.PinnedHeaderListViewC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PinnedHeaderAdapterC extends BaseAdapter
        implements AbsListView.OnScrollListener, IPinnedHeader {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    /**
     * Static, so every instance shares it and each new adapter replaces it; cons refers to the
     * same list.
     */
    public static ArrayList<Contact> mListItems;
    /**
     * Must be one more than the highest type id, so the list keeps a separate recycle pool for
     * each row kind.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;
    ArrayList<Contact> cons;
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Positions in mListItems that are header rows; header rows are Contact entries too, and their
     * names supply the header letter.
     */
    ArrayList<Integer> mListSectionPos;
    /**
     * Scratch fields overwritten by each pinned-header call, so they only reflect the latest call.
     */
    int mCurrentSectionPosition = 0, mNextSectionPostion = 0;
    /**
     * Checks minus unchecks made through this adapter; it starts at zero even if some contacts
     * arrive already selected.
     */
    int count = 0;

    public PinnedHeaderAdapterC(Context ctx, ArrayList<Contact> listItems, ArrayList<Integer> list) {
        mContext = ctx;
        mListItems = listItems;
        mListSectionPos = list;
        cons = listItems;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mListItems.size();
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked; contains scans the whole position list on each call.
        return !mListSectionPos.contains(position);
    }


    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }


    @Override
    public int getItemViewType(int position) {
        return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }


    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView always matches this position's type, because the list recycles
        // per view type, so its holder fits.
        ViewHolder holder = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();

            switch (type) {
                case TYPE_ITEM:
                    convertView = mLayoutInflater.inflate(R.layout.row_view, null);
                    break;

                case TYPE_SECTION:
                    convertView = mLayoutInflater.inflate(R.layout.section_row_view, null);
                    break;
            }

            holder.textView = convertView.findViewById(R.id.row_title);
            holder.textViewN = convertView.findViewById(R.id.row_number);
            if (type == TYPE_ITEM) {
                holder.imageView = convertView.findViewById(R.id.iv_photo);
                holder.checkBox = convertView.findViewById(R.id.CheckBox01);

                // Added once per inflated row. The contact is read from the tag on each click, so
                // a recycled row acts on the contact it currently shows.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        Contact contact = (Contact) cb.getTag();
                        contact.setSelected(cb.isChecked());
                        if (contact.isSelected()) {
                            count++;
                        } else {
                            count--;
                        }

                        // Example: checking two boxes and unchecking one leaves count at 1, so the
                        // add-to-secure control stays visible; at 0 it is hidden and disabled.
                        if (count > 0) {
                            ContactsActivity.textViewTitle.setText("ADD TO SECURE");
                            ContactsActivity.secureContacts.setVisibility(View.VISIBLE);
                            ContactsActivity.secureContacts.setEnabled(true);
                        } else {
                            ContactsActivity.textViewTitle.setText("CONTACTS");
                            ContactsActivity.secureContacts.setVisibility(View.INVISIBLE);
                            ContactsActivity.secureContacts.setEnabled(false);
                        }

                    }
                });
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        type = getItemViewType(position);

        holder.textView.setText(mListItems.get(position).getName());

        if (type == TYPE_ITEM) {
            String path = mListItems.get(position).getPhoto();
            Bitmap bitmap = null;

            // Three photo sources: a contacts-provider URI loaded through MediaStore, the app's
            // default profile resource URI, and otherwise a plain file path.
            if (path.contains("content://com.android.contacts")) {
                // Cleared first, so a photo that fails to load leaves no other contact's photo.
                holder.imageView.setImageBitmap(null);
                try {
                    Uri uri = Uri.parse(path);
                    bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);

                    holder.imageView.setImageBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (path.equals("android.resource://com.dm.apps.hidephonenumber/drawable/profile")) {
                holder.imageView.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.profile));

            } else {
                // decodeFile returns null on a read failure, which clears the image.
                bitmap = decodeFile(new File(path));
                holder.imageView.setImageBitmap(bitmap);

            }

            Contact contact = mListItems.get(position);
            // setChecked does not fire the click listener, so binding a row never changes count.
            holder.checkBox.setChecked(contact.isSelected());
            holder.checkBox.setTag(contact);
            // Shows only the first number; a contact with no numbers throws here.
            holder.textViewN.setText(mListItems.get(position).getNumber().get(0).number);

        }

        return convertView;
    }

    /**
     * Decodes in two passes: first only the image size, then the pixels at a power-of-two sample
     * size.
     */
    public Bitmap decodeFile(File f) {
        Bitmap b = null;
        final int IMAGE_MAX_SIZE = 340;

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            // Doubles the scale while both sides stay at least 340 after halving. For 1500x1000
            // the scale becomes 2, then stops, since 1500/2/2=375 but 1000/2/2=250. A file that is
            // not an image leaves the sizes at -1, so the scale stays 1.
            while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE &&
                    o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }


    @Override
    public int getPinnedHeaderState(int position) {

        // Example with headers at 0, 5 and 9: position 4 is the last row before header 5, so
        // PUSHED_UP; position 2 gives VISIBLE; position 5 itself gives GONE.
        if (getCount() == 0 || position < 0)
            return PINNED_HEADER_GONE;

        if (mListSectionPos.indexOf(position) != -1)
            return PINNED_HEADER_GONE;

        // The header row of the section that holds this position.
        mCurrentSectionPosition = getCurrentSectionPosition(position);

        mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);

        if (mNextSectionPostion != -1
                && position == mNextSectionPostion - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    public int getCurrentSectionPosition(int position) {
        Contact contact = mListItems.get(position);
        // indexOf finds the first equal element. Contact does not override equals, so this is the
        // same object, and the result is position itself unless that object also appears earlier
        // in the list.
        int sectionPosition = mListItems.indexOf(contact);
        // Steps back from the row to the nearest header above it.
        while (sectionPosition > 0 && mListSectionPos.indexOf(sectionPosition) == -1) {
            sectionPosition--;
        }
        return sectionPosition;
    }

    /**
     * Returns the header after the given one, or the given one itself when it is the last, so rows
     * of the last section are never pushed up. A start that is not a header gives indexOf -1,
     * which returns the first header.
     */
    public int getNextSectionPosition(int currentSectionPosition) {
        int position = mListSectionPos.indexOf(currentSectionPosition);
        if (position + 1 < mListSectionPos.size())
            return mListSectionPos.get(position + 1);
        else
            return mListSectionPos.get(position);
    }


    @Override
    public void configurePinnedHeader(final View header, final int position) {

        try {
            TextView headerText = (TextView) header;
            String titleString = "";
            Typeface robotoMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto/ROBOTO-MEDIUM.TTF");
            headerText.setTypeface(robotoMedium);

            mCurrentSectionPosition = getCurrentSectionPosition(position);

            // The header shows the first letter of its section's header row, upper-cased. An
            // empty name throws, is caught below, and leaves the previous text.
            titleString = mListItems.get(mCurrentSectionPosition)
                    .getName().substring(0, 1).toUpperCase(Locale.getDefault());
            headerText.setText(titleString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

   
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

 
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        try {
            // Each scroll hands the first visible position to the pinned-header list view; other
            // list types get nothing.
            if (view instanceof PinnedHeaderListViewC) {
                ((PinnedHeaderListViewC) view).configureHeaderView(firstVisibleItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Caches row view lookups; imageView and checkBox stay null in header rows.
     */
    public static class ViewHolder {
        public TextView textView;
        public TextView textViewN;
        public ImageView imageView;
        public CheckBox checkBox;
    }

}
