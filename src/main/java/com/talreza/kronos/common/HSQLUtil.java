/*
 * Computes small integer scores from precomputed aggregates: a capped gap in seconds between the
 * latest of several timestamps and a reference time, a bin code comparing a current value with the
 * largest of three sums, and shares or rates scaled by 10000. Every method is static and keeps no
 * state, so calls can come in any order. The probability methods share one shape: take the 1-based
 * bucket cur from the per-bucket sums, divide it by a total (smoothed when data is sparse), scale
 * the result to an integer in 1..9999, and return 9999 when curAmt is not positive. The rate
 * methods instead compare an amount with an average and cap at 99999999, and the idxSum methods
 * return one 1-based bucket.
 */
package com.talreza.kronos.common;

import java.math.BigDecimal;

/**
 * HSQL common utility
 *
 */
public class HSQLUtil {
    
    /**
     * Returns the capped gap for the latest usable entry of from, and an empty array yields
     * 15552000. Java prefers the fixed-arity overloads over varargs, so calls with one or two from
     * values bind to those. This version runs for zero, three or more values or an explicit array.
     */
    public static int genGap(String to, String ...from) {
    	if (from.length <= 0) return 15552000;
    	int tnTemp = 0;    	
    	// from[0] is taken as is even when it is null or "null"; the loop then replaces such a
    	// start with the first usable later entry.
    	String tsTemp = from[0];
    	// compareTo is lexicographic, so this finds the latest time only when all values share one
    	// fixed-width layout. Null entries are skipped.
    	for(int i=1; i<from.length; i++) {
    		if (from[i] != null && !"null".equals(from[i]) && (tsTemp == null || "null".equals(tsTemp) || tsTemp.compareTo(from[i])<0)) {
    			tsTemp = from[i];
    		}
    	}

        // A null or "null" value left here means no entry was usable, and it maps to the cap just
        // like an empty string.
        if( tsTemp!=null ) {

            if( tsTemp.equals("") || "null".equals(tsTemp) ) {
                tnTemp = 15552000;
            }
            else {
            	// The difference comes from VelaDateUtil.secondsBetween(tsTemp, to). Anything
            	// above 15552000 is clamped to it, so the method returns a value in -1..15552000.
            	tnTemp = VelaDateUtil.secondsBetween(tsTemp, to);
                if( tnTemp>15552000 ) {
                    tnTemp = 15552000;
                }
            }
        }
        else {
            tnTemp = 15552000;
        }

        // Every negative difference collapses to the same marker: -30 and -86400 both return -1.
        if( tnTemp<0 ) {
            tnTemp = -1;
        }

        return tnTemp;
    }    
    
    /**
     * Applies the same mapping as the varargs form but skips the selection step: null, "" or
     * "null" give 15552000, otherwise the clamped secondsBetween result, with negatives becoming
     * -1.
     */
    public static int genGap(String to, String from) {
    	int tnTemp = 0;   
        String tsTemp = from;

        if( tsTemp!=null ) {

            if( tsTemp.equals("") || "null".equals(tsTemp) ) {
                tnTemp = 15552000;
            }
            else {
            	tnTemp = VelaDateUtil.secondsBetween(tsTemp, to);
                if( tnTemp>15552000 ) {
                    tnTemp = 15552000;
                }
            }
        }
        else {
            tnTemp = 15552000;
        }

        if( tnTemp<0 ) {
            tnTemp = -1;
        }

        return tnTemp;
    }
    
    /**
     * Keeps the later of from1 and from2 by string order. A null from1 or from2 is ignored.
     */
    public static int genGap(String to, String from1, String from2) {
    	int tnTemp = 0;   
        String tsTemp = from1;
        if( from2!=null && !"null".equals(from2) ) {
        	// A null or "null" from1 is replaced by any usable from2. On equal strings from1 is
        	// kept, because compareTo must be strictly negative.
        	if (tsTemp == null || "null".equals(tsTemp) || tsTemp.compareTo(from2)<0) {
        		tsTemp = from2;
        	}
        }

        if( tsTemp!=null ) {

            if( tsTemp.equals("") || "null".equals(tsTemp) ) {
                tnTemp = 15552000;
            }
            else {               
            	tnTemp = VelaDateUtil.secondsBetween(tsTemp, to);
                if( tnTemp>15552000 ) {
                    tnTemp = 15552000;
                }
            }
        }
        else {
            tnTemp = 15552000;
        }

        if( tnTemp<0 ) {
            tnTemp = -1;
        }

        return tnTemp;
    }    

    /**
     * Grades cur against the largest of sum1..sum3 that reaches idxSum: 1 below, 2 equal, 3 above,
     * else 4. Example: idxSum 5 with sums 3, 7, 6 picks 7 at index 1, so cur 7 returns 2 and cur 9
     * returns 3.
     */
    public static int genModeBin(int cur, long idxSum, BigDecimal sum1, BigDecimal sum2, BigDecimal sum3) {
        int idx = 0;
        int val = 4;
        long max = idxSum;
        
        BigDecimal[] sum = {sum1, sum2, sum3};
        for (int i=0; i<sum.length; i++) {
	        // With >=, a later sum wins a tie. intValue drops the fraction of each BigDecimal
	        // before the comparison.
	        if (sum[i].intValue() >= max) {
	            max = sum[i].intValue();
	            idx = i;
	        }
        }
    
        // Only a winner at index 1 or 2 is graded. idx stays 0 both when no sum reaches idxSum and
        // when sum1 is the last one to qualify, and both cases return 4.
        if (idx > 0) {
            if (cur < max) {
                val = 1;
            }
            else if (cur == max) {
                val = 2;
            }
            else {
                val = 3;
            }
         }
       return val;
    }
 
    /**
     * str holds comma-separated per-bucket amounts, and its field count becomes the bucket count
     * idx; cur is 1-based and must not exceed it. The share of bucket cur in tSum is returned in
     * ten-thousandths, clamped to 1..9999.
     */
    public static int genPrbAmt(long curAmt, int cur, BigDecimal cnt, String str, BigDecimal tSum) {
        String[] arrStr = str.split(",");
        if (arrStr[0] == null) return 1;
        
        int prb = 9999;
        int idx = arrStr.length;
        long tot = 0;
        long sum = 0;
        // A non-positive curAmt returns 9999 before any field is parsed.
        if (curAmt <= 0) return 9999;
        if ( cur>0 ) {
			// Integer.parseInt does not trim, so a field such as " 30" after a comma throws
			// NumberFormatException.
			sum = Integer.parseInt(arrStr[cur-1]);
			tot = tSum.intValue(); 

			if(cnt.intValue()==0) {
			   // The factor /0.000001*10000.0*0.000001 multiplies by 10000 in floating point, so a
			   // ratio of 0.25 becomes 2500. With a zero count every bucket gets 1/idx, e.g. idx 4
			   // gives 2500.
			   prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
			}
			else if(cnt.intValue()<idx) {
			   // With fewer counts than buckets, the observed share is averaged with the uniform
			   // share: sum 30, tot 100, idx 4 gives (30+25)/200 = 0.275, so 2750.
			   prb = (int)Math.round( (sum+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
			}
			else {
			   // With enough counts the plain share is used, e.g. 30/100 gives 3000.
			   prb = (int)Math.round((double)sum/tot/0.000001*10000.0*0.000001);
			}

			// Clamping keeps every computed value in 1..9999, so an empty bucket still scores 1.
			// cur <= 0 skips this block and returns the untouched 9999.
			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
  
    /**
     * Six-bucket count version: s is the count of bucket cur and tSum the total count, and cur
     * outside 1..6 leaves 9999.
     */
    public static int genPrbAmtCnt(int curAmt, int cur, int idx, long s1, long s2,  long s3, 
                    long s4, long s5, long s6, BigDecimal tSum) {
    	int prb = 9999;
        long s = 0;
        long[] sum = {s1, s2, s3, s4, s5, s6};
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=6 ) {
			s = sum[cur-1];
			BigDecimal tot = tSum;
			if(tot.intValue()<idx) {
			   // When the total is below idx, add-one smoothing applies: s 0, tot 2, idx 6 gives
			   // 1/8 = 0.125, so 1250.
			   prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
			}
			else {
			   prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
			}
			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
     
    /**
     * Twelve-bucket amount version of genPrbAmt. bSum is the count that chooses between the
     * uniform, blended and plain share, and the caller's idx is the bucket count used in all
     * three.
     */
    public static int genPrbBizAmAmt(int curAmt, int cur, int idx, BigDecimal bSum, long s1, long s2,  long s3, long s4,
                      long s5, long s6, long s7, long s8, long s9, long s10, long s11, long s12, BigDecimal tSum) {
        int prb = 9999;
        long tot = 0;
        long[] sum = {s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12};
        long s = 0;
        int cnt = bSum.intValue();
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=12 ) {
            s = sum[cur-1];
            tot = tSum.intValue();
		    if(cnt==0) {
			   prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
			}
			else if(cnt<idx) {
			   prb = (int)Math.round( (s+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
			}
			else {
			   prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
			}
			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
  
    /**
     * Twelve-bucket version of the add-one smoothing rule in genPrbAmtCnt.
     */
    public static int genPrbBizCnCnt(int curAmt, int cur, int idx, long s1, long s2,  long s3, long s4,
                           long s5, long s6, long s7, long s8, long s9, long s10, long s11, long s12, BigDecimal tSum) {
        int prb = 9999;
        long s = 0;
        long[] sum = {s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12};
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=12 ) {
            s = sum[cur-1];
            BigDecimal tot = tSum;
            if(tot.intValue()<idx) {
                prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
            }
            else {
                prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
            }
            if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
    
    /**
     * Count version of genPrbAmt with buckets read from the comma-separated str. Here tSum itself
     * is compared with the field count idx to decide on smoothing.
     */
    public static int genPrbCnt(long curAmt, int cur, String str, BigDecimal tSum) {
        String[] arrStr = str.split(",");
        if (arrStr[0] == null) return 1;
        
        int prb = 9999;
        int idx = arrStr.length;
        int tot = 0;
        int sum = 0;
        if (curAmt <= 0) return 9999;
        if ( cur>0 ) {
            sum = Integer.parseInt(arrStr[cur-1]);
            tot = tSum.intValue();

			if(tot<idx) {
			   // Example: fields "3,0,1" give idx 3, and tot 2 with cur 2 gives (0+1)/(2+3) = 0.2,
			   // so 2000.
			   prb = (int)Math.round((double)(sum+1)/(tot+idx)/0.000001*10000.0*0.000001);
			   
			}
			else {
			   prb = (int)Math.round((double)sum/tot/0.000001*10000.0*0.000001);
			}
			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }  
    /**
     * Two-bucket amount version with idx fixed at 2. cur has no upper check, so it must be 1 or 2.
     */
    public static int genPrbHalbuaAmAmt(long curAmt, int cur, BigDecimal cnt, BigDecimal c1, BigDecimal c2, BigDecimal tSum) {
        int prb = 9999;
        int idx = 2;
        long tot = 0;
        int[] sum = {c1.intValue(), c2.intValue()};
        int s = 0;
        if (curAmt <= 0) return 9999;
        if ( cur>0 ) {
            s = sum[cur-1];
			tot = tSum.intValue();

			if(cnt.intValue()==0) {
			   prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
			}
			else if(cnt.intValue()<idx) {
			   prb = (int)Math.round( (s+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
			   
			}
			else {
			   prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
			}

			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }   
    
    /**
     * Scores amt against the mean sum/cnt, scaled by 10000: amt 200, sum 1000, cnt 10 gives
     * 200/100 = 2.0, so 20000. A non-positive amt, cnt or sum returns 0.
     */
    public static int genPrbHalbuaAmRt(int amt, BigDecimal cnt, BigDecimal sum) {
        long prb = 99999999;
        
        if (amt <= 0) return 0;
        
        if (cnt.intValue()>0 && sum.intValue()>0) {
			prb = Math.round( amt / ((double)sum.intValue()/cnt.intValue()) /0.000001*10000.0*0.000001);
			// Results above 99999999, and any negative result, are pinned to 99999999 so the int
			// cast below cannot wrap.
			if(prb>99999999 || prb<0){prb=99999999;}
        }
        else {
            prb = 0l;
        }
        
        return (int)prb;
     }  
     
    /**
     * Two-bucket count version: a tot under 2 switches to (s+1)/(tot+2), e.g. s 1, tot 1 gives
     * 2/3, so 6667.
     */
    public static int genPrbHalbuaCnCnt(long curAmt, int cur, BigDecimal c1, BigDecimal c2, BigDecimal tSum) {
        int prb = 9999;
        int idx = 2;
        int tot = 0;
        int[] sum = {c1.intValue(), c2.intValue()};
        int s = 0;
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=2) {
            s = sum[cur-1];
			tot = tSum.intValue();

			if(tot<idx) {
			   prb = (int)Math.round((double)(s+1)/(tot+idx)/0.000001*10000.0*0.000001);
			}
			else {
			   prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
			}
			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }   
    
    /**
     * Five-bucket amount version with idx fixed at 5, e.g. cnt 0 returns 1/5, so 2000.
     */
    public static int genPrbHalbuAmAmt(int curAmt, int cur, BigDecimal cnt, long a1, long a2, long a3, long a4, long a5, BigDecimal tSum) {
        int prb = 9999;

        int idx = 5;
        long tot = 0;
        long[] sum = {a1, a2, a3, a4, a5};
        long s = 0;
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=5 ) {
            s = sum[cur-1];
			tot = tSum.intValue();

			if(cnt.intValue()==0) {
			   prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
			}
			else if(cnt.intValue()<idx) {
			   prb = (int)Math.round( (s+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
			   
			}
			else {
			   prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
			}

			if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
     
    /**
     * Uses the same amount-to-mean rate as genPrbHalbuaAmRt but takes plain long inputs, so no
     * BigDecimal truncation happens before dividing.
     */
    public static int genPrbHalbuAmRt(long amt, long cnt, long sum) {
        long prb = 99999999;
        
        if (amt <= 0) return 0;
        
        if (cnt>0 && sum>0) {
			prb = Math.round( amt / ((double)sum/cnt) /0.000001*10000.0*0.000001);
			if(prb>99999999 || prb<0){prb=99999999;}
        }
        else {
            prb = 0;
        }
        
        return (int)prb;
     }  
     
    /**
     * Five-bucket count version. The caller's idx drives the smoothing test, while the array size
     * limits cur to 1..5.
     */
    public static int genPrbHalbuCnCnt(int curAmt, int cur, int idx, long s1, long s2,  long s3, 
                    long s4, long s5, BigDecimal tSum) {
        int prb = 9999;
        long s = 0;
        long[] sum = {s1, s2, s3, s4, s5};
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=5 ) {
            s = sum[cur-1];
            BigDecimal tot = tSum;
            if(tot.intValue()<idx) {
                prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
            }
            else {
                prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
            }
            if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
     
    /**
     * Nine-bucket count version in which the caller's idx, not the array, bounds cur, so idx
     * should not exceed 9.
     */
    public static int genPrbMchAmCnt(int curAmt, int cur, int idx, long s1, long s2, long s3, long s4, long s5, long s6, long s7, long s8, long s9, BigDecimal tSum) {
        int prb = 9999;
        long s = 0;
        long[] sum = {s1, s2, s3, s4, s5, s6, s7, s8, s9};
        if (curAmt <= 0) return 9999;
        if ( cur>0 && cur<=idx ) {
            s = sum[cur-1];
            BigDecimal tot = tSum;
            
            if(tot.intValue()<idx) {
                prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
            }
            else {
                    prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
            }
            if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
        }
        return prb;
     }
     
    /**
     * Amount-to-mean rate with an int amount and long cnt and sum, e.g. amt 50, sum 1000, cnt 10
     * gives 0.5, so 5000.
     */
    public static int genPrbRt(int amt, long cnt, long sum) {
        long prb = 99999999;
        
        if (amt <= 0) return 0;
        
        if (cnt>0 && sum>0) {
            prb = Math.round( amt / ((double)sum/cnt) /0.000001*10000.0*0.000001);
            if(prb>99999999 || prb<0){prb=99999999;}
        }
        else {
            prb = 0;
        }
        
        return (int)prb;
     }  
     
     /**
      * Three-bucket amount version with idx fixed at 3: cnt 0 gives round(3333.33) = 3333.
      */
     public static int genPrbSexAmAmt(int curAmt, int cur, BigDecimal cnt, long a1, long a2, long a3, BigDecimal tSum) {
         int prb = 9999;

         int idx = 3;
         long tot = 0;
         long[] sum = {a1, a2, a3};
         long s = 0;
         if (curAmt <= 0) return 9999;
         if ( cur>0 && cur<=idx ) {
             s = sum[cur-1];
             tot = tSum.intValue();

             if(cnt.intValue()==0) {
                prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
             }
             else if(cnt.intValue()<idx) {
                prb = (int)Math.round( (s+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
                
             }
             else {
                prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
             }

             if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
         }
         return prb;
      }
      
     /**
      * Three-bucket count version; cur is bounded by the caller's idx, while the array holds three
      * slots.
      */
     public static int genPrbSexCnCnt(int curAmt, int cur, int idx, long s1, long s2, long s3, BigDecimal tSum) {
         int prb = 9999;
         long s = 0;
         long[] sum = {s1, s2, s3};
         if (curAmt <= 0) return 9999;
         if ( cur>0 && cur<=idx ) {
             s = sum[cur-1];
             BigDecimal tot = tSum;
             if(tot.intValue()<idx) {
                 prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
             }
             else {
                  prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
             }
             if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
         }
         return prb;
      }
     
     /**
      * Eight-bucket amount version with idx fixed at 8: cnt 0 gives 1/8, so 1250.
      */
     public static int genPrbTimeAmAmt(int curAmt, int cur, BigDecimal cnt, long a1, long a2, long a3, long a4, long a5, long a6, long a7, long a8, BigDecimal tSum) {
         int prb = 9999;

         int idx = 8;
         long tot = 0;
         long[] sum = {a1, a2, a3, a4, a5, a6, a7, a8};
         long s = 0;
         if (curAmt <= 0) return 9999;
         if ( cur>0 && cur<=idx ) {
             s = sum[cur-1];
             tot = tSum.intValue();

             if(cnt.intValue()==0) {
                prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
             }
             else if(cnt.intValue()<idx) {
                prb = (int)Math.round( (s+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
                
             }
             else {
                prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
             }

             if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
         }
         return prb;
      }
      
      /**
       * Eight-bucket version of the add-one smoothing rule, with cur bounded by the caller's idx.
       */
      public static int genPrbTimeCnCnt(int curAmt, int cur, int idx, long s1, long s2, long s3, long s4, long s5, long s6, long s7, long s8, BigDecimal tSum) {
          int prb = 9999;
          long s = 0;
          long[] sum = {s1, s2, s3, s4, s5, s6, s7, s8};
          if (curAmt <= 0) return 9999;
          if ( cur>0 && cur<=idx ) {
              s = sum[cur-1];
              BigDecimal tot = tSum;
              if(tot.intValue()<idx) {
                  prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
              }
              else {
                   prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
              }
              if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
          }
          return prb;
       }
      
      /**
       * Seven-bucket amount version with idx fixed at 7: cnt 0 gives round(1428.57) = 1429.
       */
      public static int genPrbWeekAmAmt(int curAmt, int cur, BigDecimal cnt, long a1, long a2, long a3, long a4, long a5, long a6, long a7, BigDecimal tSum) {
          int prb = 9999;

          int idx = 7;
          long tot = 0;
          long[] sum = {a1, a2, a3, a4, a5, a6, a7};
          long s = 0;
          if (curAmt <= 0) return 9999;
          if ( cur>0 && cur<=idx ) {
              s = sum[cur-1];
              tot = tSum.intValue();

              if(cnt.intValue()==0) {
                 prb = (int)Math.round(1d/idx/0.000001*10000.0*0.000001);
              }
              else if(cnt.intValue()<idx) {
                 prb = (int)Math.round( (s+(double)tot/idx) /(tot*2)/0.000001*10000.0*0.000001);
                 
              }
              else {
                 prb = (int)Math.round((double)s/tot/0.000001*10000.0*0.000001);
              }

              if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
          }
          return prb;
       }
       
      /**
       * Seven-bucket count version, e.g. idx 7, tot 3, s 1 gives (1+1)/(3+7) = 0.2, so 2000.
       */
      public static int genPrbWeekCnCnt(int curAmt, int cur, int idx, long s1, long s2, long s3, long s4, long s5, long s6, long s7, BigDecimal tSum) {
          int prb = 9999;
          long s = 0;
          long[] sum = {s1, s2, s3, s4, s5, s6, s7};
          if (curAmt <= 0) return 9999;
          if ( cur>0 && cur<=idx ) {
              s = sum[cur-1];
              BigDecimal tot = tSum;
              if(tot.intValue()<idx) {
                  prb = (int)Math.round((double)(s+1)/(tot.intValue()+idx)/0.000001*10000.0*0.000001);
              }
              else {
                   prb = (int)Math.round((double)s/tot.intValue()/0.000001*10000.0*0.000001);
              }
              if(prb>9999){prb=9999;}else if(prb<1){prb=1;}
          }
          return prb;
       }
      
    /**
     * Returns the 1-based field idx of comma-separated str as an int, e.g. idx 2 of "4,9,1" gives
     * 9. idx 0 or beyond the field count throws.
     */
    public static int idxSum(int idx, String str) {
        String[] arrStr = str.split(",");
        return Integer.parseInt(arrStr[idx-1]);
    }
    
    /**
     * Returns the 1-based argument idx out of twelve. The int cast keeps only the low 32 bits of
     * the long.
     */
    public static int idxSum12(int idx, long s1, long s2, long s3, long s4, long s5, long s6, long s7, long s8, long s9, long s10, long s11, long s12) {
        long[] sum = {s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12};
        return (int)sum[idx-1];
    }
    
    /**
     * Three-value form of the same 1-based pick, valid for idx 1..3.
     */
    public static int idxSum3(int idx, long s1, long s2, long s3) {
        long[] sum = {s1, s2, s3};
        return (int)sum[idx-1];
    }
    
    /**
     * Five-value form of the same 1-based pick, valid for idx 1..5.
     */
    public static int idxSum5(int idx, long s1, long s2, long s3, long s4, long s5) {
        long[] sum = {s1, s2, s3, s4, s5};
        return (int)sum[idx-1];
    }
    
    /**
     * Seven-value form of the same 1-based pick, valid for idx 1..7.
     */
    public static int idxSum7(int idx, long s1, long s2, long s3, long s4, long s5, long s6, long s7) {
        long[] sum = {s1, s2, s3, s4, s5, s6, s7};
        return (int)sum[idx-1];
    }
    
    /**
     * Eight-value form of the same 1-based pick, valid for idx 1..8.
     */
    public static int idxSum8(int idx, long s1, long s2, long s3, long s4, long s5, long s6, long s7, long s8) {
        long[] sum = {s1, s2, s3, s4, s5, s6, s7, s8};
        return (int)sum[idx-1];
    }
}
