package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.velrotro.android.Destination;

import provider.CategoryColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads up to 40 rows with the given categoryID from the local category table, in ascending order
 * of the first column.
 */
public final class CategoryLoader extends AsyncTaskLoader 
{
	/**
	 * Must be set before the load starts; the default of 0 selects categoryID=0.
	 */
	public int categoryId;
    public List items;
    
    public CategoryLoader(Context context) 
    {
        super(context);
    }

    /**
     * Delivers a result to the client unless the Loader has been reset.
     */
    @Override 
    public final void deliverResult(Object data) 
    {
        List list = (List) data;
        // A result arriving after a reset is dropped, unless it is null.
        if (!isReset() || list == null) 
        {
            items = list;
            if (isStarted()) 
            {
                super.deliverResult(list);
            }
        }
    }

    @Override 
    public final void forceLoad() 
    {
        super.forceLoad();
    }

    /**
     * This method is called on a worker thread to load the data.
     */
    @Override 
    public final Object loadInBackground() 
    {
        List categories  =  new ArrayList();
        
        try 
        {
            ContentResolver contentResolver     = getContext().getContentResolver();
            String selection = "categoryID=" + this.categoryId;
            // The LIMIT is part of the sort text, so at most 40 rows come back.
            String orderBy = "1 ASC LIMIT 40";
            Cursor  cursor  = contentResolver.query(CategoryColumns.CONTENT_URI,
            null, // leaving "columns" null just returns all the columns.
            selection, // cols for "where" clause
            null, // values. N/A
            orderBy);
            
            if(cursor.moveToFirst()) 
            {
                do 
                {
                    // Throws if the cursor has no _id column; the value itself is not used.
                    cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // Columns are read by position, so a null or non-numeric cell throws and ends
                    // the loop, returning the rows read so far.
                    long category_id        = Long.parseLong(cursor.getString(1).trim());
                    int sub_category_id     = Integer.parseInt(cursor.getString(2).trim());
                    String name            = cursor.getString(3).trim();
                    String favorite_colors  = cursor.getString(4).trim();
                    String hero_image       = cursor.getString(5).trim();
                    String thumb_url        = cursor.getString(6).trim();
                    String icon_url         = cursor.getString(7).trim();
                    String background_image = cursor.getString(8).trim();
                    String details_url      = cursor.getString(9).trim();
                    String website_url      = cursor.getString(10).trim();
                    String country_code     = cursor.getString(11).trim();
                    String description      = cursor.getString(12).trim();
                    String email            = cursor.getString(13).trim();
                    String phone_number     = cursor.getString(14).trim();
                    
                    categories.add(new Destination(category_id,sub_category_id,name,favorite_colors,hero_image,thumb_url,icon_url,background_image,details_url,website_url,country_code,description,email,phone_number));
                } while (cursor.moveToNext());
            }          
            
            // Skipped when a row throws, which leaves the cursor open.
            cursor.close();      
        }
        catch (Exception e) 
        {
        	e.toString();
        }
        
        return categories;
    }

    /** 
     * Called when a load has been canceled; there is nothing to release here.
     */
    @Override 
    public final void onCanceled(Object data) 
    {
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override 
    public final void onStartLoading() 
    {
        if (items != null) 
        {
            // If we currently have a result available, deliver it immediately.
            deliverResult(items);
        }
        
        // A reload starts when content changed, or when nothing is cached yet.
        if (takeContentChanged()) 
        {
            // If the data has changed since the last time it was loaded or is not currently available, start a load.
            forceLoad();
        }
        else if(items == null)
        {
            forceLoad();
        }
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override 
    public final void onReset() 
    {
        cancelLoad();
        // At this point we can release the resources associated with 'items' if needed
        if (items != null) 
        {
            items = null;
        }
    }
}
