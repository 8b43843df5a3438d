/*
 * Mutable description of the capturing device, passed with images to Pipeline's liveness checks.
 * Fields not given default to UNKNOWN and REGULAR calibration. Each field has a getter and a
 * setter, and each enum field also has an ordinal getter that gives its position as an int. Each
 * nested enum pairs its constants with explicit codes, which currently equal their positions, and
 * resolves a code back through fromCode.
 */
package net.talriria.facesdk;

public class Meta {
   private Os os;
   private Manufacturer manufacturer;
   private Model model;
   private String osVersion;
   private Meta.Calibration calibration;

   /**
    * Pipeline builds this default for overloads that take no Meta: every enum is UNKNOWN, the OS
    * version is empty and calibration is REGULAR.
    */
   public Meta() {
      this(Os.UNKNOWN, Meta.Manufacturer.UNKNOWN, Meta.Model.UNKNOWN, "", Meta.Calibration.REGULAR);
   }

   /**
    * Leaves calibration at REGULAR.
    */
   public Meta(Os os, Manufacturer manufacturer, Model model, String osVersion) {
      this(os, manufacturer, model, osVersion, Meta.Calibration.REGULAR);
   }

   public Meta(Os os, Manufacturer manufacturer, Model model, String osVersion, Meta.Calibration calibration) {
      this.os = os;
      this.manufacturer = manufacturer;
      this.model = model;
      this.osVersion = osVersion;
      this.calibration = calibration;
   }

   public Meta.Calibration getCalibration() {
      return this.calibration;
   }

   /**
    * Returns the declaration position, not getCode; the two match only while codes run 0, 1, ...
    * in order. If the field was set to null, this throws NullPointerException, and the other
    * ordinal getters behave the same way.
    */
   public int getCalibrationOrdinal() {
      return this.calibration.ordinal();
   }

   public Manufacturer getManufacturer() {
      return this.manufacturer;
   }

   public int getManufacturerOrdinal() {
      return this.manufacturer.ordinal();
   }

   public Model getModel() {
      return this.model;
   }

   public int getModelOrdinal() {
      return this.model.ordinal();
   }

   public Os getOs() {
      return this.os;
   }

   public int getOsOrdinal() {
      return this.os.ordinal();
   }

   public String getOsVersion() {
      return this.osVersion;
   }

   /**
    * Setters do no checking. A null passed here shows up only later, in the matching ordinal
    * getter.
    */
   public void setCalibration(Meta.Calibration calibration) {
      this.calibration = calibration;
   }

   public void setManufacturer(Manufacturer manufacturer) {
      this.manufacturer = manufacturer;
   }

   public void setModel(Model model) {
      this.model = model;
   }

   public void setOs(Os os) {
      this.os = os;
   }

   public void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
   }

   /**
    * osVersion is wrapped in single quotes, so an empty version shows as ''.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Meta{os=");
      builder.append(this.os);
      builder.append(", manufacturer=");
      builder.append(this.manufacturer);
      builder.append(", model=");
      builder.append(this.model);
      builder.append(", osVersion='");
      builder.append(this.osVersion);
      builder.append('\'');
      builder.append(", calibration=");
      builder.append(this.calibration);
      builder.append('}');
      return builder.toString();
   }

   public static enum Calibration {
      REGULAR(0),
      SOFT(1);

      private final int code;

      private Calibration(int code) {
         this.code = code;
      }

      /**
       * Linear lookup. fromCode(1) gives SOFT, and any code other than 0 or 1 throws
       * RuntimeException.
       */
      public static Meta.Calibration fromCode(int code) {
         Meta.Calibration[] calibrations = values();
         int count = calibrations.length;

         for(int index = 0; index < count; ++index) {
            Meta.Calibration calibration = calibrations[index];
            if (calibration.code == code) {
               return calibration;
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Invalid Calibration code: ");
         message.append(code);
         throw new RuntimeException(message.toString());
      }

      public int getCode() {
         return this.code;
      }
   }

   /**
    * Has the single constant UNKNOWN, so fromCode accepts only 0.
    */
   public static enum Model {
      UNKNOWN(0);

      private final int code;

      private Model(int code) {
         this.code = code;
      }

      public static Meta.Model fromCode(int code) {
         Meta.Model[] models = values();
         int count = models.length;

         for(int index = 0; index < count; ++index) {
            Meta.Model model = models[index];
            if (model.code == code) {
               return model;
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Invalid Model code: ");
         message.append(code);
         throw new RuntimeException(message.toString());
      }

      public int getCode() {
         return this.code;
      }
   }

   /**
    * Also holds only UNKNOWN, so fromCode(0) is the only call that does not throw.
    */
   public static enum Manufacturer {
      UNKNOWN(0);

      private final int code;

      private Manufacturer(int code) {
         this.code = code;
      }

      public static Meta.Manufacturer fromCode(int code) {
         Meta.Manufacturer[] manufacturers = values();
         int count = manufacturers.length;

         for(int index = 0; index < count; ++index) {
            Meta.Manufacturer manufacturer = manufacturers[index];
            if (manufacturer.code == code) {
               return manufacturer;
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Invalid Manufacturer code: ");
         message.append(code);
         throw new RuntimeException(message.toString());
      }

      public int getCode() {
         return this.code;
      }
   }

   /**
    * UNKNOWN is code 3, after the three named platforms. So Os.fromCode(3) matches the default
    * Meta, and fromCode(4) throws "Invalid Os code: 4".
    */
   public static enum Os {
      ANDROID(0),
      IOS(1),
      DESKTOP(2),
      UNKNOWN(3);

      private final int code;

      private Os(int code) {
         this.code = code;
      }

      public static Meta.Os fromCode(int code) {
         Meta.Os[] systems = values();
         int count = systems.length;

         for(int index = 0; index < count; ++index) {
            Meta.Os os = systems[index];
            if (os.code == code) {
               return os;
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Invalid Os code: ");
         message.append(code);
         throw new RuntimeException(message.toString());
      }

      public int getCode() {
         return this.code;
      }
   }
}
