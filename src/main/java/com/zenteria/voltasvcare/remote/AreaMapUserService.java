package com.zenteria.voltasvcare.remote;

/**
 * Retrofit service of the backend; the app declares fields of this type but calls none of its
 * operations yet.
 */
public interface AreaMapUserService {
}
