/*
 * Holds one show's stream URL, logo URL and display name.
 */
package com.example.ui

data class AnimationShow(val streamUrl: String, val logoUrl: String, val name: String)
