/*
 * Holds a three-component float vector for the PDF parser, with add, subtract, dot and cross
 * products, length, and multiplication by a Matrix read through its nine get indices. The
 * components are written only by the constructor, and every arithmetic method returns a new
 * Vector, leaving both operands unchanged.
 */
package com.lowagie.text.pdf.parser;

public class Vector {
   /**
    * Components are kept in x, y, z order at indices I1, I2, I3; get passes its index straight to
    * this array, so only 0 to 2 are valid and anything else throws ArrayIndexOutOfBoundsException.
    */
   private final float[] values = new float[]{0.0F, 0.0F, 0.0F};
   private static final int I1 = 0;
   private static final int I2 = 1;
   private static final int I3 = 2;

   public Vector(float x, float y, float z) {
      this.values[I1] = x;
      this.values[I2] = y;
      this.values[I3] = z;
   }

   public float get(int idx) {
      return this.values[idx];
   }

   /**
    * Multiplies this vector as a row by the matrix's nine values taken three per row: new x sums
    * x·get(0), y·get(3), z·get(6), and new y and z use the next two columns in the same way.
    */
   public Vector cross(Matrix by) {
      float newX = this.values[I1] * by.get(0) + this.values[I2] * by.get(3) + this.values[I3] * by.get(6);
      float newY = this.values[I1] * by.get(1) + this.values[I2] * by.get(4) + this.values[I3] * by.get(7);
      float newZ = this.values[I1] * by.get(2) + this.values[I2] * by.get(5) + this.values[I3] * by.get(8);
      return new Vector(newX, newY, newZ);
   }

   public Vector subtract(Vector v) {
      float xPrime = this.values[I1] - v.values[I1];
      float yPrime = this.values[I2] - v.values[I2];
      float zPrime = this.values[I3] - v.values[I3];
      return new Vector(xPrime, yPrime, zPrime);
   }

   public Vector add(Vector v) {
      float xPrime = this.values[I1] + v.values[I1];
      float yPrime = this.values[I2] + v.values[I2];
      float zPrime = this.values[I3] + v.values[I3];
      return new Vector(xPrime, yPrime, zPrime);
   }

   /**
    * Right-handed cross product; e.g. (1,0,0) × (0,1,0) gives x = 0·0 − 0·1 = 0, y = 0·0 − 1·0 =
    * 0, z = 1·1 − 0·0 = 1, so the result is (0,0,1).
    */
   public Vector cross(Vector v2) {
      float a1 = this.values[I1];
      float a2 = this.values[I2];
      float a3 = this.values[I3];
      float b1 = v2.values[I1];
      float b2 = v2.values[I2];
      float b3 = v2.values[I3];
      float x = a2 * b3 - a3 * b2;
      float y = a3 * b1 - a1 * b3;
      float z = a1 * b2 - a2 * b1;
      return new Vector(x, y, z);
   }

   public float dot(Vector with) {
      return this.values[I1] * with.values[I1] + this.values[I2] * with.values[I2] + this.values[I3] * with.values[I3];
   }

   public float length() {
      // The square root is taken in double precision and narrowed back to float.
      return (float)Math.sqrt((double)this.lengthSquared());
   }

   public float lengthSquared() {
      return this.values[I1] * this.values[I1] + this.values[I2] * this.values[I2] + this.values[I3] * this.values[I3];
   }

   @Override
   public String toString() {
      // Prints the components separated by commas without spaces, e.g. 1.0,2.0,3.0.
      return "" + this.values[I1] + "," + this.values[I2] + "," + this.values[I3];
   }
}
