/*
 * Tracks device location through static state shared by all callers. startLocationTracker must run
 * first: it stores the context, LocationManager, listener and best provider name.
 * getCurrentLocation takes the provider's last known location, falling back to GPS and then
 * network. When asked, it passes that location to the listener, which reverse-geocodes it and
 * stores the first address's locality through LocaisAtendimentoController.setMunicipioSelecionado.
 * stopLocationTracker detaches the listener from the manager.
 */
package com.mirinix.mbl.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.mirinix.mbl.controller.LocaisAtendimentoController;
import com.mirinix.mbl.entity.Municipio;

import java.io.IOException;
import java.util.List;

public class LocationTracker 
{	
    /**
     * All fields are static, so a second startLocationTracker call replaces the context, manager
     * and listener for every user.
     */
    protected static LocationListener locationListener; 
    protected static LocationManager locationManager;
    protected static String provider;
    protected static Context mContext;
    
    /**
     * Makes all ten lookups whatever their outcome, asking for up to ten addresses each time. The
     * list from the last call that did not throw is returned, or null if every call threw.
     */
    private static List<Address> getAddresses(Geocoder gcd, Location loc)
    {
		List<Address> addresses = null;

        for(int i=0;i<10;i++)
        {
			try
            {
				addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 10);
			} catch (IOException e)
			{
				Log.i("LocationActivity", "Erro getAddresses LocationTracker: " + e.getMessage());
			}
		}
		
		return addresses;
	}
       
    public static void startLocationTracker(Context context) 
    {
    	mContext = context;

        locationManager =  (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		
    	locationListener = new LocationListener() 
        {
            @Override
            public void onLocationChanged(Location location) 
            {				
				try
				{
					Geocoder gcd = new Geocoder(mContext);
									
					Log.i("LocationActivity", "getFromLocation - latitude: " + location.getLatitude() + " longitude: " + location.getLongitude());
				
					List<Address> addresses = getAddresses(gcd, location);
				
					boolean isMunicipioEncontrado = addresses != null;
				
					isMunicipioEncontrado = isMunicipioEncontrado & addresses.size() > 0;
				
					if (isMunicipioEncontrado )
					{
						// Only the first address is used, and its locality may be null, which is
						// then passed to Municipio as is.
						String strLocation = addresses.get(0).getLocality();
				
						Log.i("LocationActivity", "localidade: " + strLocation);
				
						LocaisAtendimentoController.setMunicipioSelecionado(new Municipio(strLocation));				
					}
				} catch (Exception e)
				{
					Log.i("LocationActivity", "Erro onLocationChanged LocationTracker: " + e.getMessage());
				}
            }   

            @Override
            public void onProviderDisabled(String provider){}

            @Override
            public void onProviderEnabled(String provider){}

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras){}
        };
        
        // Empty Criteria with enabledOnly false lets getBestProvider name a provider that is
        // currently disabled.
        try
        {			
        	provider = getProvider();            
        } catch (Exception e)
        {
        	Log.i("LocationActivity", "Erro startLocationTracker LocationTracker: " + e.getMessage());
		}       
    }
   
   public static void stopLocationTracker() 
    {
        // Safe to call before startLocationTracker, because it does nothing until both fields are
        // set.
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener); 
    }
   
	protected static String getProvider()
	{
		Criteria criteria = new Criteria();
		
		return locationManager.getBestProvider(criteria, false);		
	}
	
	public static String showProvider()
	{
		return provider;
	}
	
	/**
	 * Lookup order is the stored provider, then GPS, then network; each step runs only if the
	 * previous one found nothing. If startLocationTracker never ran, the null manager makes the
	 * catch below run, and null is returned.
	 */
	public static Location getCurrentLocation(boolean onChange)
	{
		Location currentLocation = null;
		
		try
		{
			boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    	boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    	
	    	if(!gps_enabled && !network_enabled)
	    	{
	    		Log.i("LocationActivity", "Provider nao disponivel");				
	    	} else
	    	{
	    		currentLocation = locationManager.getLastKnownLocation(provider);	    		
				
				if(currentLocation == null && gps_enabled)
				{
					currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					
					Log.i("LocationActivity", "Network provider");
				}
				
				if(currentLocation == null  && network_enabled)
				{
					currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					
					Log.i("LocationActivity", "GPS provider");
				}
	    	}
		} catch(Exception e)
		{
			// getMessage() may be null; String.valueOf keeps Log.i from throwing outside this catch.
			Log.i("LocationActivity", String.valueOf(e.getMessage()));
		}
		
		// With onChange set, geocoding runs synchronously on the calling thread, up to ten
		// lookups, before the location is returned.
		if (currentLocation != null && onChange)
		{	
			locationListener.onLocationChanged(currentLocation);
		}
		
		return currentLocation;
	}
	
	
	/**
	 * True when any last known location was found; the location is also sent to the listener.
	 */
	public static boolean getLocation() throws Exception
	{
		Location location = getCurrentLocation(true);
		
		return location != null;
	}
}
