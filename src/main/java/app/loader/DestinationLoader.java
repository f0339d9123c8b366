package app.loader;

import com.bumptech.glide.ServiceRequests;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.velrotro.android.Destination;
import com.velrotro.android.security.Secrets;

import params.NameValuePair;
import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives destinations from the server when mode is 1, and otherwise from ServiceRequests.fetchNearbyDestinations with origin and
 * search.
 */
public final class DestinationLoader extends AsyncTaskLoader 
{
	public int categoryId;
    public List items;
    public int mode;
    public Destination origin;
    public double latitude;
    public double longitude;
    /**
     * Must be non-null when mode is 1, since fetchDestinations calls equals on it.
     */
    public String search;
    
    public DestinationLoader(Context context) 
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
        // After a reset only a null result is kept.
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
        List destinations;
        
        // Every value other than 1 takes the second path.
        if(mode == 1)
        {
            destinations = fetchDestinations(categoryId, latitude, longitude, search);
        }
        else
        {
            destinations = com.bumptech.glide.ServiceRequests.fetchNearbyDestinations(origin,search);
        }
        
        return destinations;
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
    
    /**
     * Fetches the destinations of a category from the server; on error returns what was read so far.
     */
    private List fetchDestinations(int sub_category_id,double current_lat,double current_lng, String search)
    {
        ArrayList list = new ArrayList();
        
        try {
            Secrets secrets = new Secrets();
            
            // The initial capacity of 2 is only a hint; the list grows as parameters are added.
            List<NameValuePair> request_params = new ArrayList<NameValuePair>(2);
            
            request_params.add(new NameValuePair("app_id", secrets.getSecretId()));            
            request_params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            request_params.add(new NameValuePair("svc_code", "INVST"));
            request_params.add(new NameValuePair("handler", "DestinationsInterface"));
            request_params.add(new NameValuePair("task", "FetchDestinations"));

            // The id and key are sent twice, under two names.
            request_params.add(new NameValuePair("APPID", secrets.getSecretId()));            
            request_params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
            request_params.add(new NameValuePair("CATID", Integer.toString(sub_category_id)));
            // Coordinates are sent in Java's default double text form, for example 0.0 when none
            // were set.
            request_params.add(new NameValuePair("CURLAT", String.valueOf(current_lat)));
            request_params.add(new NameValuePair("CURLNG", String.valueOf(current_lng)));
            
            request_params.add(new NameValuePair("sp", "YES"));
            request_params.add(new NameValuePair("sh", "YES"));
            
            // A null search throws here, and an empty list is returned.
            if(search.equals("")==false) request_params.add(new NameValuePair("search", search));

            String responseString = ApiClient.post(request_params,null,"INVST").trim();
                        
            JSONObject json= new JSONObject(responseString);
            
            // This service uses upper-case STATUS and DATA keys, unlike the news service.
            if(json.getInt("STATUS")==1) 
            {
                JSONArray json_destinations = json.getJSONArray("DATA");
                
                for(int i=0;i < json_destinations.length();i++) 
                {
                    JSONObject destination = json_destinations.getJSONObject(i);
                    // The fields are read by numbered keys and passed to Destination in the same
                    // order as in the category table, so their meanings depend on that
                    // constructor's order.
                    long id = destination.getLong("1");
                    String name = destination.getString("3");
                    String latitude = destination.getString("4");
                    String longitude = destination.getString("5");
                    String city = destination.getString("6");
                    String town = destination.getString("7");
                    String type = destination.getString("8");
                    
                    String distance = destination.getString("9");
                    String thumb_url = destination.getString("10");
                    String icon_url = destination.getString("11");
                    String primary_colors = destination.getString("12");
                    String phone_number = destination.getString("13");
                    String open_hours_data = destination.getString("14");
                    
                    list.add(new Destination(id,sub_category_id,name,latitude,longitude,city,town,type,distance,thumb_url,icon_url,primary_colors,phone_number,open_hours_data));
                }
            }
        }catch(Exception e){
            
        }
        
        // After a failure the entries parsed before the error are still returned.
        return list;
    }
}
