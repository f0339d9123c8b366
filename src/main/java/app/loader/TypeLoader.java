package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import androidx.loader.content.AsyncTaskLoader;

import com.velrotro.android.SavedAccountRecord;

import provider.CeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads up to 100 rows of the given type, sorted by the second column, newest first, then deletes
 * older rows by _id.
 */
public final class TypeLoader extends AsyncTaskLoader 
{
    public List items;
	/**
	 * Joined into the selection as a number.
	 */
	public final int type;
    
    public TypeLoader(FragmentActivity context, int type) 
    {
        super(context);
        this.type = type;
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
            ContentResolver resolver = context.getContentResolver();
            String typeSelection = "type=" + type;
            // Rows are sorted on the second column but trimmed by _id, so the rows kept by the
            // delete need not be the rows read here.
            String orderBy = "2 DESC LIMIT 100";
            Cursor cursor = resolver.query(CeType.CONTENT_URI,
            null, // leaving "columns" null just returns all the columns.
            typeSelection, // cols for "where" clause
            null,
            orderBy);
            
            if(cursor.moveToFirst())
            {
                // min_id starts at the first row's id and ends as the smallest _id among the rows
                // read.
                long min_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    
                do 
                {
                    long query_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // The day must parse as an integer, or the row and every later one are
                    // dropped.
                    int query_day = Integer.parseInt(cursor.getString(1).trim());
                    String query_month = cursor.getString(2).trim();
                    String query_year = cursor.getString(3).trim();
                    String query_key = cursor.getString(4).trim();
                                
                    list.add(new SavedAccountRecord(query_day,query_month,query_year,query_key));
                    if(query_id < min_id) min_id = query_id; 
                        
                } while (cursor.moveToNext());
                    
                try 
                {
                    // Removes every row of this type below the smallest _id read.
                    String selection = "_id<? AND type=?";
                    context.getContentResolver().delete(CeType.CONTENT_URI, selection, new String[]{String.valueOf(min_id), String.valueOf(type)});
                } 
                catch(Exception e) 
                {
                    
                }
                
            }         
            
            // Left open if a row throws.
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

        // A reload starts when content changed or nothing is cached.
        if (takeContentChanged() || items == null) 
        {
            // If the data has changed since the last time it was loaded or is not currently available, start a load.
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
