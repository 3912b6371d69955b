/*
 * Reads typed values out of JSON without letting JSONException escape: a failed lookup prints the
 * stack trace and returns a fallback instead. Instances wrap one object parsed from a string,
 * while the static overloads work on any JSONObject or JSONArray passed in, and most of them also
 * accept a null container. The fallback depends on the method, so callers must know which one they
 * get: an empty container from the instance container getters, null from the static container
 * getters, and "", 0 or false from the static scalar getters.
 */
package calreno.android.base.utils;

import android.annotation.SuppressLint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class JSONObjectUtils {

	/**
	 * Starts as an empty object, so if parsing in the constructor fails, every getter finds no key
	 * and returns its fallback rather than failing on a missing object.
	 */
	JSONObject jsonObj = new JSONObject();
	
	public JSONObjectUtils(String json){
		// Any exception, including one from malformed text, is caught here, and the wrapped object
		// then stays empty.
		try {
			jsonObj = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public String getString(String name, String defaultValue) {
		String value = defaultValue;
		try {
			value = jsonObj.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Unlike the overload above, a missing key or a failed read yields null here.
	 */
	public String getString(String name) {
		String value = null;
		try {
			value = jsonObj.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public int getInt(String name) {
		int value = 0;
		try {
			value = jsonObj.getInt(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public boolean getBoolean(String name) {
		boolean value = false;
		try {
			value = jsonObj.getBoolean(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns a new empty JSONObject, not null, when the key is missing or does not hold an
	 * object, so the result can be chained; the static overload returns null instead.
	 */
	public JSONObject getJSONObject(String name) {
		JSONObject value = new JSONObject();
		try {
			value = jsonObj.getJSONObject(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public JSONArray getJSONArray(String name) {
		JSONArray value = new JSONArray();
		try {
			value = jsonObj.getJSONArray(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}	
	
	
	/**
	 * isNull is true both for an absent key and for an explicit JSON null, so either case yields
	 * defaultValue; for example {"a":null} with name "a" and default "x" returns "x".
	 */
	public static String getString(JSONObject jsonObj, String name, String defaultValue) {
		String value = defaultValue;
		try {
			if (!jsonObj.isNull(name)) {
				value = jsonObj.getString(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns "" for a null object, for a missing key, or for a value whose text is exactly
	 * "null".
	 */
	public static String getString(JSONObject jsonObj, String name) {
		if (jsonObj != null) {
			try {
				String result = jsonObj.getString(name);
				if (result.equals("null")) {
					result = "";
				}
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static int getInt(JSONObject jsonObj, String name) {
		if (jsonObj != null) {
			try {
				return jsonObj.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static double getDouble(JSONObject jsonObj, String name) {
		if (jsonObj != null) {
			try {
				return jsonObj.getDouble(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static boolean getBoolean(JSONObject jsonObj, String name) {
		if (jsonObj != null) {
			try {
				return jsonObj.getBoolean(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static JSONObject getJSONObject(JSONObject jsonObj, String name) {
		if (jsonObj != null) {
			try {
				return jsonObj.getJSONObject(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * A null array, an index out of range or an element that is not an object all give null.
	 */
	public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
		if (jsonArray != null) {
			try {
				return jsonArray.getJSONObject(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static JSONArray getJSONArray(JSONObject jsonObj, String name) {
		if (jsonObj != null) {
			try {
				return jsonObj.getJSONArray(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * On success the result is the same jsonObj, so calls can be chained; if put throws
	 * JSONException, null is returned, which lets the caller see that the put failed.
	 */
	public static JSONObject put(JSONObject jsonObj, String name, Object value) {
		JSONObject result = null;
		try {
			result = jsonObj.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
