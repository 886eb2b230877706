/*
 * Collects encoder bindings keyed by class. e stores an encoder under a type, and a later call
 * with the same type replaces the earlier one. The 200 value classes carry no members, so only
 * their Class objects serve as keys. Each of the 200 enums has the single entry a, and
 * registerEncoders binds one of those singletons to each value class; HelperTest checks for 200
 * distinct keys and 200 distinct encoders.
 */
package unnamed

// The encoder config and the value classes that registerEncoders binds to their encoders.
class EncoderConfig {
  /**
   * A HashMap keyed by Class, so a lookup matches only the exact class and not its supertypes.
   */
  @JvmField val encoders = HashMap<Class<*>, Any>()

  /**
   * Overwrites any encoder already bound to the type, so a duplicate registration keeps the last
   * encoder and does not grow the map.
   */
  fun e(type: Class<*>, encoder: Any) {
    encoders[type] = encoder
  }
}

/**
 * The first value class; HelperTest expects it bound to m98.a.
 */
class nz8
class i99
class rz8
class a09
class uz8
class wz8
class ou8
class ku8
class ux8
class g89
class gu8
class cu8
class e49
class ma9
class dx8
class ww8
class h49
class vd5
class c89
class z79
class o09
class a96
class r09
class y49
class g59
class d59
class b59
class g69
class j69
class o69
class l69
class k09
class r69
/**
 * HelperTest expects this class bound to bk8.a, which shows that the bindings pair classes with
 * enums by position rather than by name.
 */
class b79
class d79
class f79
class n79
class l79
class d69
class hy8
class x59
class u59
class a69
class e89
class s99
class gs8
class yr8
class ur8
class cs8
class os8
class ks8
class ss8
class ws8
class at8
class et8
class it8
class qt7
class yt7
class vt7
class by8
class su8
class ao7
class vn7
class ow8
class ho7
class co7
class xp7
class vp7
class no7
class lo7
class uq7
class qq7
class tr7
class or7
class mt7
class ht7
class as7
class xr7
class hs7
class cs7
class ea9
class u99
class aa9
class z99
class dy5
class j36
class ba9
class ga9
class x99
class ka9
class uq3
class ha9
class k89
class xx8
class ly8
class qr8
class hx8
class ey8
class sw8
class zu8
class dv8
class rx2
class hv8
class g09
class d09
class tn7
class o99
class r99
class p99
class mr8
class yt8
class ot8
class lt8
class q39
class v39
class s39
class rp7
class np7
class j49
class p49
class l49
class n49
class eq7
class bq7
class u89
class s89
class k99
class m99
class i59
class r59
class l59
class o59
class nx8
class lr7
class yq7
class kx8
class ax8
class r49
class w49
class t49
class nq7
class jq7
class p29
class s29
class u29
class bp7
class wo7
class g29
class j29
class m29
class uo7
class qo7
class w29
class z29
class b39
class e39
class ip7
class ep7
class o89
class m89
class oy8
class vy8
class sy8
class zy8
class p79
class s79
class ws7
class ss7
class w89
class h79
class j79
class os7
class js7
class q89
class d29
class a29
class r19
class o19
class u19
class x19
class l19
class u09
class i19
class x09
class i39
class gw8
class g39
class o39
class pv8
class kw8
class i89
class u79
class g99
class y79
class w79
class y89
class dt7
class zs7
class e99
/**
 * The last value class; HelperTest expects it bound to a58.a.
 */
class lv8

/**
 * Each encoder enum has only the entry a, so an encoder is identified by its enum type, and every
 * binding uses a different enum.
 */
enum class m98 { a }
enum class xp8 { a }
enum class q98 { a }
enum class y98 { a }
enum class u98 { a }
enum class ca8 { a }
enum class a48 { a }
enum class w38 { a }
enum class j78 { a }
enum class bn8 { a }
enum class s38 { a }
enum class k38 { a }
enum class yf8 { a }
enum class f68 { a }
enum class q68 { a }
enum class b68 { a }
enum class cg8 { a }
enum class om8 { a }
enum class sm8 { a }
enum class jm8 { a }
enum class bb8 { a }
enum class f18 { a }
enum class gb8 { a }
enum class qh8 { a }
enum class ci8 { a }
enum class yh8 { a }
enum class uh8 { a }
enum class lj8 { a }
enum class pj8 { a }
enum class xj8 { a }
enum class tj8 { a }
enum class xa8 { a }
/**
 * The encoder that HelperTest expects for r69.
 */
enum class bk8 { a }
enum class gk8 { a }
enum class kk8 { a }
enum class lk8 { a }
enum class yk8 { a }
enum class il8 { a }
enum class wi8 { a }
enum class j88 { a }
enum class dj8 { a }
enum class aj8 { a }
enum class ij8 { a }
enum class xm8 { a }
enum class tq8 { a }
enum class x18 { a }
enum class p18 { a }
enum class l18 { a }
enum class t18 { a }
enum class f28 { a }
enum class b28 { a }
enum class j28 { a }
enum class n28 { a }
enum class q28 { a }
enum class t28 { a }
enum class w28 { a }
enum class r08 { a }
enum class y08 { a }
enum class u08 { a }
enum class b88 { a }
enum class e48 { a }
enum class ju7 { a }
enum class nu7 { a }
enum class r58 { a }
enum class ru7 { a }
enum class vu7 { a }
enum class sw7 { a }
enum class xw7 { a }
enum class yu7 { a }
enum class cv7 { a }
enum class sx7 { a }
enum class wx7 { a }
enum class jy7 { a }
enum class oy7 { a }
enum class j08 { a }
enum class n08 { a }
enum class sy7 { a }
enum class wy7 { a }
enum class zy7 { a }
enum class dz7 { a }
enum class on8 { a }
enum class i48 { a }
enum class sa8 { a }
enum class oa8 { a }
enum class i68 { a }
enum class jn8 { a }
enum class fn8 { a }
enum class sn8 { a }
enum class n78 { a }
enum class br8 { a }
enum class fr8 { a }
enum class xq8 { a }
enum class bo8 { a }
enum class r78 { a }
enum class o88 { a }
enum class i18 { a }
enum class u68 { a }
enum class f88 { a }
enum class w58 { a }
enum class q48 { a }
enum class t48 { a }
enum class l48 { a }
enum class x48 { a }
enum class ka8 { a }
enum class ga8 { a }
enum class eu7 { a }
enum class hq8 { a }
enum class pq8 { a }
enum class lq8 { a }
enum class c18 { a }
enum class g38 { a }
enum class c38 { a }
enum class z28 { a }
enum class lf8 { a }
enum class uf8 { a }
enum class pf8 { a }
enum class lw7 { a }
enum class pw7 { a }
enum class hg8 { a }
enum class tg8 { a }
enum class lg8 { a }
enum class pg8 { a }
enum class ax7 { a }
enum class fx7 { a }
enum class yo8 { a }
enum class to8 { a }
enum class bq8 { a }
enum class fq8 { a }
enum class ei8 { a }
enum class ri8 { a }
enum class ji8 { a }
enum class ni8 { a }
enum class e78 { a }
enum class ay7 { a }
enum class ey7 { a }
enum class z68 { a }
enum class l68 { a }
enum class dh8 { a }
enum class mh8 { a }
enum class hh8 { a }
enum class kx7 { a }
enum class ox7 { a }
enum class td8 { a }
enum class xd8 { a }
enum class be8 { a }
enum class vv7 { a }
enum class zv7 { a }
enum class fd8 { a }
enum class kd8 { a }
enum class pd8 { a }
enum class fv7 { a }
enum class rv7 { a }
enum class ge8 { a }
enum class ke8 { a }
enum class pe8 { a }
enum class te8 { a }
enum class cw7 { a }
enum class hw7 { a }
enum class fo8 { a }
enum class ko8 { a }
enum class t88 { a }
enum class c98 { a }
enum class x88 { a }
enum class h98 { a }
enum class nl8 { a }
enum class rl8 { a }
enum class pz7 { a }
enum class yz7 { a }
enum class cp8 { a }
enum class pk8 { a }
enum class tk8 { a }
enum class hz7 { a }
enum class lz7 { a }
enum class oo8 { a }
enum class ob8 { a }
enum class bd8 { a }
enum class oc8 { a }
enum class ic8 { a }
enum class sc8 { a }
enum class wc8 { a }
enum class dc8 { a }
enum class jb8 { a }
enum class yb8 { a }
enum class tb8 { a }
enum class cf8 { a }
enum class i58 { a }
enum class ye8 { a }
enum class hf8 { a }
enum class e58 { a }
enum class m58 { a }
enum class xn8 { a }
enum class wl8 { a }
enum class op8 { a }
enum class fm8 { a }
enum class am8 { a }
enum class gp8 { a }
enum class c08 { a }
enum class f08 { a }
enum class kp8 { a }
/**
 * The last encoder enum, which HelperTest expects bound to lv8.
 */
enum class a58 { a }
