/*
 * Looks up a generated resource id at runtime by reflecting over the app's R class, so callers can
 * find ids by resource type and name alone.
 */
package com.alvelor.game;

import android.content.Context;

import java.lang.reflect.Field;

public class MResource {
	public static int getIdByName(Context context, String className, String varName) {
		int returnValue = 0;
		
		String packageName = context.getPackageName();
		String rClassName = packageName + ".R";
		
		try {
			Class<?>[] classes = Class.forName(rClassName).getClasses();
			Class<?> desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				// Nested class names look like "pkg.R$string", so the part after "$" is compared
				// with className, for example "string" or "layout".
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			
			if (desireClass != null) {
				Field fld = desireClass.getField(varName);
				returnValue = fld.getInt(desireClass);
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}
		// Zero is returned when the R class, the nested type or the field cannot be found.
		return returnValue;
	}
}
