// Part of the Baidu map SDK stand-in (no SDK class): the small place list that the geocoder and
// suggestion search look names up in. It is the JSON file places.json ({"cities": [{"name", "lat",
// "lng", "places": [{"name", "district", "address", "lat", "lng"}]}]}), read from the class path
// root, else from the file named by the system property "shop.places" (default
// stubs/places.json). Answers go to the main thread, as the SDK's do.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Places {

	public static final String PLACES_PROPERTY = "shop.places";
	public static final String DEFAULT_PLACES_FILE = "stubs/places.json";

	public static final class Place {
		public final String city;
		public final String district;
		public final String name;
		public final String address;
		public final LatLng location;

		Place(String city, String district, String name, String address, LatLng location) {
			this.city = city;
			this.district = district;
			this.name = name;
			this.address = address;
			this.location = location;
		}
	}

	private static List<Place> cityCentres;
	private static List<Place> places;

	/** Runs answer on the main thread after the current message, as an SDK callback. */
	public static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/**
	 * Places of the city (all cities when city names none of the list) whose name, district,
	 * district and name, or address holds the keyword, or whose name the keyword holds; a leading
	 * city name in the keyword is ignored, and an empty keyword finds nothing.
	 */
	public static List<Place> suggest(String city, String keyword) {
		List<Place> found = new ArrayList<Place>();
		String key = withoutCity(normalize(keyword));
		if (key.length() == 0) {
			return found;
		}
		for (Place place : inCity(city)) {
			if (place.name.contains(key) || key.contains(place.name) || place.district.contains(key)
					|| (place.district + place.name).contains(key) || place.address.contains(key)) {
				found.add(place);
			}
		}
		return found;
	}

	/**
	 * The place an address names in the city (all cities when city names none of the list): the
	 * first place whose district and name, then whose name, the address holds, then one whose name
	 * holds the address; a leading city name in the address is ignored, and an address that is only
	 * a city name gives that city's centre; else null.
	 */
	public static Place geocode(String city, String address) {
		String normalized = normalize(address);
		String rest = withoutCity(normalized);
		if (normalized.length() == 0) {
			return null;
		}
		if (rest.length() == 0) {
			return cityCentre(normalized);
		}
		List<Place> scope = inCity(city);
		for (Place place : scope) {
			if (rest.contains(place.district + place.name)) {
				return place;
			}
		}
		for (Place place : scope) {
			if (rest.contains(place.name)) {
				return place;
			}
		}
		for (Place place : scope) {
			if (place.name.contains(rest)) {
				return place;
			}
		}
		return cityCentre(rest);
	}

	private static String normalize(String text) {
		return text == null ? "" : text.replaceAll("\\s", "");
	}

	private static String cityKey(String city) {
		String key = normalize(city);
		return key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
	}

	private static Place cityCentre(String city) {
		load();
		String key = cityKey(city);
		for (Place centre : cityCentres) {
			if (key.length() > 0 && cityKey(centre.city).equals(key)) {
				return centre;
			}
		}
		return null;
	}

	private static List<Place> inCity(String city) {
		load();
		Place centre = cityCentre(city);
		if (centre == null) {
			return places;
		}
		List<Place> scope = new ArrayList<Place>();
		for (Place place : places) {
			if (place.city.equals(centre.city)) {
				scope.add(place);
			}
		}
		return scope;
	}

	/** text without a leading city name as the list spells it ("上海市"). */
	private static String withoutCity(String text) {
		load();
		for (Place centre : cityCentres) {
			if (text.startsWith(centre.city)) {
				return text.substring(centre.city.length());
			}
		}
		return text;
	}

	private static synchronized void load() {
		if (places != null) {
			return;
		}
		List<Place> centres = new ArrayList<Place>();
		List<Place> all = new ArrayList<Place>();
		try {
			JSONArray cities = new JSONObject(read()).getJSONArray("cities");
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				String cityName = city.getString("name");
				centres.add(new Place(cityName, "", cityName, cityName,
						new LatLng(city.getDouble("lat"), city.getDouble("lng"))));
				JSONArray list = city.getJSONArray("places");
				for (int j = 0; j < list.length(); j++) {
					JSONObject place = list.getJSONObject(j);
					all.add(new Place(cityName, place.getString("district"), place.getString("name"),
							place.getString("address"), new LatLng(place.getDouble("lat"), place.getDouble("lng"))));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("place list not readable", e);
		} catch (JSONException e) {
			throw new IllegalStateException("place list not valid", e);
		}
		cityCentres = centres;
		places = all;
	}

	private static String read() throws IOException {
		InputStream in = Places.class.getResourceAsStream("/places.json");
		if (in == null) {
			in = new FileInputStream(System.getProperty(PLACES_PROPERTY, DEFAULT_PLACES_FILE));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
