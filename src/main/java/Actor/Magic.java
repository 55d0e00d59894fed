/*
 * Nested MagicBean holds one spell's name, amendMp, amendHart, basicMP, description, id, time and
 * price, beside a static three-column MagicData table.
 */
package Actor;

public class Magic {
    

    public  static class MagicBean {
        static int[][] MagicData={
            {20,100,0}, {50,150,1},{100,200,1} ,{200,300,0}
        };
        public String name;
        public int amendMp;
        public int amendHart;
        public int basicMP;
        public String bewrite;  //简述
        
        public int ID;
        public int time;
        public int consumeMoney;
        
    } 
}
