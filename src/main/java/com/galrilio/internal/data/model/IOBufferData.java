/*
 * Packs one camera frame in one of two forms: three copied YUV planes with their strides, or, for
 * a single-plane image, a rotated RGB image built by Utils. The Image constructor picks the form
 * by plane count and records it in isRgba; the fields of the other form are left null.
 */
package com.galrilio.internal.data.model;

import android.media.Image;

import com.galrilio.GalriLioModule;
import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.internal.utility.Utils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class IOBufferData implements Serializable {
  public byte[] data_y_in;
  public byte[] data_u_in;
  public byte[] data_v_in;
  public long y_row_stride;
  public long uv_row_stride;
  public long uv_pixel_stride;
  public int width;
  public int height;
  public int rotationDegree;
  public long step;
  public boolean isRgba;
  public RotatedRGBImage mainImageData;

  /**
   * Takes already-split plane arrays and strides as given; rotationDegree, step and isRgba keep
   * their defaults of 0, 0 and false.
   */
  public IOBufferData(byte[] data_y_in, byte[] data_u_in, byte[] data_v_in, long y_row_stride, long uv_row_stride, long uv_pixel_stride, int width, int height, ByteBuffer byteBuffer) {
    this.data_y_in = data_y_in;
    this.data_u_in = data_u_in;
    this.data_v_in = data_v_in;
    this.y_row_stride = y_row_stride;
    this.uv_row_stride = uv_row_stride;
    this.uv_pixel_stride = uv_pixel_stride;
    this.width = width;
    this.height = height;
  }

  public IOBufferData(Image image, int rotationDegree) {
    if (image.getPlanes().length == 3) {
      this.isRgba = false;
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      // Each array is sized by buffer capacity rather than width times height, so row padding is
      // kept; the bytes are copied out and owned by this object.
      byte[] yData = new byte[buffer.capacity()];
      buffer.get(yData);
      ByteBuffer buffer2 = image.getPlanes()[1].getBuffer();
      byte[] uData = new byte[buffer2.capacity()];
      buffer2.get(uData);
      ByteBuffer buffer3 = image.getPlanes()[2].getBuffer();
      byte[] vData = new byte[buffer3.capacity()];
      buffer3.get(vData);
      // U and V strides are read from plane 1 only, so plane 2 is expected to share them. A
      // uv_pixel_stride of 2 means consecutive chroma samples sit two bytes apart in each array.
      long rowStride = image.getPlanes()[0].getRowStride();
      long rowStride2 = image.getPlanes()[1].getRowStride();
      long pixelStride = image.getPlanes()[1].getPixelStride();
      ByteBuffer imageToByteBuffer = Utils.imageToByteBuffer(image);
      imageToByteBuffer.rewind();
      this.data_y_in = yData;
      this.data_u_in = uData;
      this.data_v_in = vData;
      this.y_row_stride = rowStride;
      this.uv_row_stride = rowStride2;
      this.uv_pixel_stride = pixelStride;
      this.width = image.getWidth();
      this.height = image.getHeight();
      this.rotationDegree = rotationDegree;
      imageToByteBuffer.get(new byte[imageToByteBuffer.capacity()]);
      return;
    }
    this.width = image.getWidth();
    this.height = image.getHeight();
    this.isRgba = true;
    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
    // Rewinds so the conversion starts at the plane's first byte; note that height is passed
    // before width.
    buffer.rewind();
    this.mainImageData = Utils.getRGBImageByRankOne(buffer, rotationDegree, height, width, GalriLioModule.INSTANCE.provideZeroCore());
    this.rotationDegree = rotationDegree;
  }
}
