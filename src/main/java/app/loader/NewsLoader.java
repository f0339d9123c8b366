/*
 * Loads a list of HistoryEntry items for one category on a worker thread, either from a content
 * provider (mode 0) or from a server POST (any other mode). The RecordItem passed in is shared,
 * mutable state: its code picks the category, its value holds the highest id seen and is raised
 * after each successful load, and its note and label feed the search and the item titles. Results
 * go from loadInBackground through deliverResult into setItems, which caches them in items and
 * passes them on only while the loader is started. onStartLoading replays the cache and loads
 * again when content changed or nothing is cached, and onReset cancels work and clears the cache.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import androidx.loader.content.AsyncTaskLoader;

import com.velrotro.android.HistoryEntry;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.RecordItem;
import com.velrotro.android.security.Secrets;

import params.NameValuePair;
import api.ApiClient;
import provider.CeBaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsLoader extends AsyncTaskLoader 
{
    /**
     * Last delivered list; null means nothing is cached, which makes onStartLoading force a load.
     */
    public List items;
    /**
     * 0 reads the local provider; every other value goes to the server branch of loadItems.
     */
    public final int mode;
	/**
	 * Not copied: loadItems writes request.value on the worker thread, so the caller sees the
	 * updated id after a load.
	 */
	public final RecordItem request;
    
    public NewsLoader(FragmentActivity context, RecordItem request, int mode) 
    {
        super(context);
        this.mode = mode;
        this.request = request;
    }

    /**
     * Delivers a result to the client.
     */
    @Override 
    public final void deliverResult(Object data) 
    {
        // Routed through setItems so the reset check and caching happen in one place for both
        // fresh and replayed results.
        setItems((List) data);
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
        return loadItems();
    }

    /**
     * Loads the items from the local store (mode 0) or from the server (any other mode).
     */
    public final List loadItems() 
    {
        RecordItem request = this.request;
        Context context = getContext();
        
        switch (mode) 
        {
            case 0:
            {
                ArrayList list = new ArrayList();
                
                try {
                    
                    // Only rows with status 1 in the requested category; the code is an int, so
                    // concatenating it yields a plain numeric comparison.
                    String selection = "status=1 and categoryID=" + request.code;
                    // The LIMIT rides in the sort clause because query takes no separate limit
                    // argument; rows come newest-first by the first column, at most 40.
                    String orderBy = "1 DESC LIMIT 40";
                    Cursor   cursor  = context.getContentResolver().query(CeBaseColumns.CONTENT_URI,
                    null, // leaving "columns" null just returns all the columns.
                    selection, // cols for "where" clause
                    null, // values. N/A
                    orderBy);
                    
                    if(cursor.moveToFirst())
                    {
                        // Seeded from request.value so the stored id never goes down, e.g. value
                        // 120 with rows 90 to 110 keeps 120.
                        long max_id = request.value;
                        // Seeded from the first row so the loop only has to look for smaller ids.
                        long min_id = Long.parseLong(cursor.getString(1).trim());
                        
                        do 
                        {
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                            String article_id = cursor.getString(1).trim();
                            long value = Long.parseLong(article_id);
                            int category = Integer.parseInt(cursor.getString(2).trim());
                            String title = cursor.getString(10).trim();
                            String description = cursor.getString(3).trim();
                            String author = cursor.getString(4).trim();
                            String place = cursor.getString(6).trim();
                            String published = cursor.getString(5).trim();
                            
                            String content_url = cursor.getString(9).trim();
                            String img_url = cursor.getString(7).trim();
                            String vid_url = cursor.getString(8).trim();
                                
                            // Column positions do not follow argument order: title comes from
                            // column 10, description from 3, published from 5 and place from 6.
                            list.add(new HistoryEntry(value,category,title,description,published,author,place,content_url,img_url,vid_url));
                            
                            if(value > max_id) max_id = value; 
                            if(value < min_id) min_id = value; 
                            
                        } while (cursor.moveToNext());
                        
                        // Written back only when at least one row was read; an empty cursor leaves
                        // request.value unchanged.
                        request.value = max_id;
                        
                        try {
                            // Rows in this category whose eventID is below the smallest id read
                            // are removed, e.g. ids 71 to 110 read deletes eventID 70 and lower.
                            // The inner try keeps a failed delete from discarding the list already
                            // built.
                            String deleteSelection = "eventID<" + min_id + " and categoryID=" + request.code;
                            context.getContentResolver().delete(CeBaseColumns.CONTENT_URI, deleteSelection, null);
                        } catch(Exception e) {
                            
                        }
                    }         
                    
                    cursor.close();      
                }
                catch (Exception e) {
                    
                }
                // Empty when there were no rows or the query threw before any row was added.
                return list;
            }
            default:
            {
                ArrayList list = new ArrayList();
                
                try {
                    Secrets secrets = new Secrets();
                    
                    // The capacity is only a starting size; the list grows to hold every parameter
                    // added below.
                    List<NameValuePair> request_params = new ArrayList<NameValuePair>(2);
                    
                    request_params.add(new NameValuePair("app_id", secrets.getSecretId()));            
                    request_params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
                    request_params.add(new NameValuePair("svc_code", "FTCHNEWS"));
                    request_params.add(new NameValuePair("phone_id", "0"));
                    request_params.add(new NameValuePair("imsi", "0"));
                    request_params.add(new NameValuePair("msisdn", "0"));
                    request_params.add(new NameValuePair("pin", "0"));
                    request_params.add(new NameValuePair("userAcc", "0"));
                    request_params.add(new NameValuePair("recipientAcc", "0"));
                    request_params.add(new NameValuePair("amount", String.valueOf(0)));
                    request_params.add(new NameValuePair("dialcode", "254"));
                    request_params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
                    // Current time in milliseconds, so each request carries a different value.
                    request_params.add(new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())));
                    request_params.add(new NameValuePair("reqtype", Integer.toString(request.code)));
                    // Sends the highest id recorded so far, as updated by earlier loads through
                    // request.value.
                    request_params.add(new NameValuePair("lastid", Long.toString(request.value)));
                    
                    // The search parameter is added only for a non-empty note.
                    if(request.note.equals("")==false) request_params.add(new NameValuePair("search", request.note));
                    
                    // The response is trimmed so surrounding whitespace does not break JSON
                    // parsing.
                    String responseString = ApiClient.post(request_params, null, null).trim();
                    
                    JSONObject json = new JSONObject(responseString);
                    
                    // Any other status yields an empty list and leaves request.value as it was.
                    if(json.getInt("status")==1) 
                    {
                        JSONArray json_news = json.getJSONArray("data");
                        long max_id = request.value;
                        
                        for(int i=0;i < json_news.length();i++) 
                        {
                            JSONObject story = json_news.getJSONObject(i);
                            long value = story.getLong("1");
                            // Every item takes its title from the request label rather than from
                            // the response.
                            String title = request.label;
                            String description = story.getString("4");
                            String author = story.getString("5");
                            String place = story.getString("6");
                            String published = story.getString("7");
                            // Only the content and image URLs are unescaped; the video URL
                            // is kept as sent.
                            String content_url = MyApplication.stripBackslashes(story.getString("8"));
                            String img_url = MyApplication.stripBackslashes(story.getString("9"));
                            String vid_url = story.getString("10");
                            int category = request.code;
                            
                            list.add(new HistoryEntry(value,category,title,description,published,author,place,content_url,img_url,vid_url));
                            
                            // If a later entry fails to parse, the catch returns the items read so
                            // far, and request.value is not raised because the write below is
                            // never reached.
                            if(value > max_id) max_id = value;
                        }
                        
                        request.value = max_id;
                    }
                }
                catch (Exception e) {
                    
                }
                return list;
            }
        }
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
            setItems(items);
        }

        // A cached list already delivered above still triggers a reload when takeContentChanged
        // reports a change.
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
        // Cancels any running load through onStopLoading before the cache is dropped, so a late
        // result is not kept.
        onStopLoading();
        // At this point we can release the resources associated with 'items' if needed
        if (items != null) 
        {
            items = null;
        }
    }

    /** 
     * Handles a request to stop the Loader.
     */
    @Override 
    public final void onStopLoading() 
    {
        cancelLoad();
    }

    /**
     * Helper function to take care of delivering data result
     */
    public final void setItems(List data) 
    {
        // A non-null result that arrives after a reset is dropped.
        if (!isReset() || data == null) 
        {
            // Also stores null after a reset, which clears the cache; a non-null list that arrives
            // after a reset is ignored.
            items = data;

            if (isStarted()) 
            {
                // If the Loader is in a valid started state, deliver the results to the client
                super.deliverResult(data);
            }
        }
    }
}
