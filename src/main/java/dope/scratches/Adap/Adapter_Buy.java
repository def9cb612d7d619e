package dope.scratches.Adap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dope.scratches.Model.M_Users;
import dope.scratches.R;

import java.util.ArrayList;

public class Adapter_Buy extends RecyclerView.Adapter<Adapter_Buy.MyViewHolder> {

    Context context;
    ArrayList<M_Users> users;

    /**
     * The list is kept by reference, so later changes to it reach getItemCount and binding.
     */
    public Adapter_Buy(ArrayList users, Context context) {
        this.context = context;
        this.users = users;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw, parent, false);
        return new MyViewHolder(view);
    }

    // binding the data from our ArrayList of object to the raw layout
    // based on the position of the RecyclerView item
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        M_Users user = users.get(position);
        holder.whichOption.setText(user.getWhichOption());
        holder.whichScore.setText(user.getTotlrew());

        // show only a masked part of the phone number
        try{
            // Numbers of five characters or fewer show nothing, not a recycled row's number.
            if(user.getFon().length()>5){
                // Drops the first four characters and the last one, then prefixes five stars:
                // "0123456789" becomes "*****45678".
                holder.whichName.setText("*****"+user.getFon().substring(4, user.getFon().length()-1));
            }else{
                holder.whichName.setText("");
            }
        }catch (Exception e){
            holder.whichName.setText("**********");
            e.printStackTrace();
        }
    }

    // the size of the items in the ArrayList
    @Override
    public int getItemCount() {
        return users.size();
    }

    // View holder class whose objects represent each list item
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView whichOption;
        TextView whichName;
        TextView whichScore;

        public MyViewHolder(View view) {
            super(view);
            whichOption = view.findViewById(R.id.whichOption);
            whichName = view.findViewById(R.id.whichName);
            whichScore = view.findViewById(R.id.whichScore);
        }
    }
}
