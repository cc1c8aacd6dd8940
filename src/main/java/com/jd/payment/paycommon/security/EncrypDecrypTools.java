/*
 * Serializes a map into key=value pairs joined by $ and AES-encrypts the result with a string key;
 * decryption reverses this into a map of strings. Both methods act only when the type equals AES.
 * For any other type, encryption returns its initial empty string and decryption returns an empty
 * map.
 */
package com.jd.payment.paycommon.security;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 实现map集合的生成与解析
 */
public class EncrypDecrypTools {

    public final static  String AES= "AES";

    public final static String RSA="RSA";

    /**
     * 把map格式的数据转换成 string 并加密
     * @param map 数据 集合
     * @param encrypType 加密类型
     * @param key 密钥
     * @throws Exception
     */
    public static String mapToEncrypInfo(Map<Object, Object> map,String encrypType,String key)throws Exception {

        String encrypAfter="";

        if(!map.isEmpty()){

            Set<Object> mapKey=map.keySet();

            StringBuffer sb=new StringBuffer();

            for(Iterator it = mapKey.iterator();it.hasNext();){

                // Keys must be Strings; any other key type throws ClassCastException outside the
                // try. Values are written through string concatenation, so null becomes the text
                // null.
                String keyStr = (String)it.next();
                //每一项见用$隔开 ,每项内部用=连接
                sb.append(keyStr+"="+map.get(keyStr)+"$");
            }
            //需要加密的数据
            String encrypBefore = sb.toString();

            try {
                if(encrypType.equals(AES)){
                    //例：item=item1=wb$itemNum=1$itemPrice=50$
                    encrypAfter=AESCoder.encrypt( encrypBefore.substring(0, encrypBefore.length()-1), key ,"utf-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception(map.toString()+"加密失败");
            }
        }else{
            // An empty map is rejected before any encryption. A null map throws
            // NullPointerException at isEmpty.
            throw new Exception("所要加密的Map集合不能为空");
        }

        return encrypAfter;
    }

    /**解密请求数据成一个map集合
     * @param info 包含特殊符号  需要解密的 数据内容 例：
     * 数据加密前可能是这样的：item=item1&itemNum=1&itemPrice=50
     * 其中把map中的数据 转换成  item=item1$itemNum=1$itemPrice=50
     * 再加密成密文传过来
     * Map map  = decryInfoToMap(info,AES,key)
     * 返回map  键值对 为key=value
     * @throws Exception
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Map decryInfoToMap(String info,String decrypType,String key) throws  Exception{

        Map<Object,Object> decrypMap=new HashMap<>();

        try {

            if(decrypType.equals(AES)){

                String decrypAfter= AESCoder.decrypt(info,key,"utf-8");
                // Keys and values must not contain $, because $ is the separator.
                String[] decryp = decrypAfter.split("\\$");
                //减密解析后的数组  例：[“item=item1”,"itemNum=1","itemPrice=50"]
                for (String str:decryp){
                    // A limit of 2 keeps later = signs in the value, so item=item1=wb gives key
                    // item and value item1=wb. A piece with no = makes keyValue[1] throw, which
                    // surfaces as the 解密失败 exception.
                    String[] keyValue=str.split("=", 2);
                    decrypMap.put(keyValue[0], keyValue[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("解密失败"+info);
        }
        return decrypMap;
    }
}
