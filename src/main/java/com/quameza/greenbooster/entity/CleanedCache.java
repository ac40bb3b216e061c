package com.quameza.greenbooster.entity;

/**
 * Has no fields or behaviour, so only its type carries meaning.
 */
public class CleanedCache {
}
