package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.velrotro.android.RecentEntry;

import provider.RecentColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads up to 100 most recent entries, newest _id first, then deletes every older row so the table
 * stays at about 100.
 */
public final class RecentLoader extends AsyncTaskLoader 
{
    public List items;

    public RecentLoader(Context context) 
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
        if (!isReset() || list == null) 
        {
            items = list;
            // Stored items are delivered only while the loader is started.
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
        Context context = getContext();
        ArrayList list = new ArrayList();
        
        try 
        {
            Cursor   cursor  = context.getContentResolver().query(RecentColumns.CONTENT_URI,
            null, // leaving "columns" null just returns all the columns.
            null, // cols for "where" clause
            null, // values. N/A
            "_id DESC LIMIT 100");
            
            if(cursor.moveToFirst())
            {
                // Starts from the first row's id, so min_id is always an id that is present.
                long min_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                
                do 
                {
                    long query_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    int category = Integer.parseInt(cursor.getString(1).trim());
                    String key = cursor.getString(2).trim();
                    String value = cursor.getString(3).trim();
                    String datetime = cursor.getString(4).trim();
                    
                    list.add(new RecentEntry(query_id,category,key,value,datetime));
                    
                    // Since the rows come sorted by descending _id, this ends as the last row's
                    // id.
                    if(query_id < min_id) min_id = query_id; 
                    
                } while (cursor.moveToNext());
                
                try {
                    // With ids 401 to 500 read, every row below 401 is deleted; an empty table
                    // skips the delete.
                    String selection = "_id<" + min_id;
                    context.getContentResolver().delete(RecentColumns.CONTENT_URI, selection, null);
                } catch(Exception e) {
                    
                }
                
            }         
            
            // Not reached if a row throws, and then the cursor stays open.
            cursor.close();      
        }
        catch (Exception e) 
        {
        	e.toString();
        }
        
        return list;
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
