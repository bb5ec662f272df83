/*
 * Builds a tree of Node objects from JSON category data. getDataJson creates a root node and
 * passes each array element to setJson. setJson labels a node, recurses into its children array,
 * and then attaches the node to its parent. getTxlUserJson does a linear search of a list of
 * hashtables for an id.
 */
package com.zalrevio.clothes.frame;

import android.content.Context;
import android.util.Log;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.config.AppSharedPreferences;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeJson{
	
	//转换接口返回的Json字符串为节点树
	public Node getDataJson(JSONArray jsonArray,Context context){
		
		//获取配置文件
		context.getSharedPreferences(AppSharedPreferences.APP_SP, Context.MODE_PRIVATE);
		
		Node mynode=new Node("分类价格","000000");	//创建根节点
		mynode.setIcon(R.drawable.treeroot);
		
		// A JSONException ends the loop silently, and the root is returned with whatever was
		// already added.
		try {
			for(int k=0; k<jsonArray.length(); k++){
				JSONObject jsonObject = jsonArray.getJSONObject(k);
				setJson(jsonObject,mynode);
			}	
		}catch(JSONException e){
			
		}
		
		return mynode;
	}
	
	//转换节点数据，粘结父子关系数据
	public void setJson(JSONObject jsonObject,Node mynode){
		Node n1 = null;
		JSONArray jsonArray;
		String name="",id;
		
		try {			
			name=jsonObject.getString("cname");//节点名称
			// Price is compared as the string "0". For example, price "12" appends the price text
			// and gives the treeno icon, while "0" keeps the bare name and gives the treety icon.
			if(!"0".equals(jsonObject.getString("price"))){
				name = name+"   价格："+jsonObject.getString("price")+"元";//节点价格
			}
			
			id=jsonObject.getString("id");//节点ID
			n1 = new Node(name,id);//初始化节点
			n1.setParent(mynode);//父节点
			if(!"0".equals(jsonObject.getString("price"))){
				n1.setIcon(R.drawable.treeno);
			}else{
				n1.setIcon(R.drawable.treety);
			}
			
			
			Log.d("===setJson===", "==name="+name+"====id="+id);
			
			/*判断是否有子节点*/
			jsonArray=jsonObject.getJSONArray("children");		
			if(jsonArray.length()>0){
				for(int j=0; j<jsonArray.length();j++){
					JSONObject jsonc =jsonArray.getJSONObject(j);
					setJson(jsonc,n1);
				}
			}	
			// n1 is attached only after all its children are processed. If any getString or
			// getJSONArray throws, including when "children" is missing, the catch drops n1 and
			// its subtree.
			mynode.add(n1);
			
			} catch (JSONException e) {
			
			}	
	}
	
	
	/**
	 * 从联系人列表中查找指定ID的用户数据
	 * */
	public Hashtable  getTxlUserJson(List<Hashtable> listpy,String userid){
	
		// Returns the first match, or an empty Hashtable when none matches; an entry without "id"
		// throws NullPointerException.
		Hashtable htuser = new Hashtable();
		for(int k=0; k<listpy.size(); k++){
			Hashtable ht = listpy.get(k);
			if(userid.equals(ht.get("id").toString())){
				
				htuser = ht;
				break;
			}
		
		}
		
		return htuser;
	}
}
