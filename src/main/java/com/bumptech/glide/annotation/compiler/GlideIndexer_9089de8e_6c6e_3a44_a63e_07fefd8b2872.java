/*
 * Declares an empty public class that has no fields or methods.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_9089de8e_6c6e_3a44_a63e_07fefd8b2872 {
}
